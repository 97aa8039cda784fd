// Stand-in for the umeng community SDK's com.umeng.comm.core.imageloader.c (not served by any registry): an image request.
package com.umeng.comm.core.imageloader;

public class c {
}
