// Stand-in for the Baidu map SDK (not served here): a line overlay; the app only names it in its click callback.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
