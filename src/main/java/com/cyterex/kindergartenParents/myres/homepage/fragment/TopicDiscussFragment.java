package com.cyterex.kindergartenParents.myres.homepage.fragment;

/**
 * 话题讨论
 */
public class TopicDiscussFragment {
}
