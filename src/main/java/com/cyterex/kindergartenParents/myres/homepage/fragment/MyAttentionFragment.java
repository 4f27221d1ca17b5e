package com.cyterex.kindergartenParents.myres.homepage.fragment;

/**
 * 我的关注
 */
public class MyAttentionFragment {
}
