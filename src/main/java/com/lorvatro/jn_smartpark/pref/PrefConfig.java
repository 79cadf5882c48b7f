/*
 * AndroidAnnotations generates a shared-preferences class from this interface, with one string
 * entry per method.
 */
package com.lorvatro.jn_smartpark.pref;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 登录信息
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface PrefConfig {

    String access_token();

    String username();

    String phone();
}
