package com.syvatra.base;

import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity基类（不设置内容，子类在super.onCreate后调用requestWindowFeature）
 */
public class BaseFragmentActivity extends FragmentActivity {
}
