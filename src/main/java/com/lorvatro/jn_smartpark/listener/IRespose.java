/*
 * Declares an empty interface that has no methods to implement.
 */
package com.lorvatro.jn_smartpark.listener;

public interface IRespose {
}
