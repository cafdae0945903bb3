/*
 * Stand-in for the JPush client's DownloadProvider (not served by any registry): the push SDK's
 * reporter names this class only as a component of the app; nothing in the app queries it.
 */
package cn.jpush.android.service;

public class DownloadProvider {
}
