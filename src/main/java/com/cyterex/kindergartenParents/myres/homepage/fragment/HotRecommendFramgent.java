package com.cyterex.kindergartenParents.myres.homepage.fragment;

/**
 * 推荐
 */
public class HotRecommendFramgent {
}
