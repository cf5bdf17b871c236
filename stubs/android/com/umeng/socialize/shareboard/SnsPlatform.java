// Stand-in for Umeng Share's SnsPlatform: one button of a share board; mKeyword names it.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mKeyword;
}
