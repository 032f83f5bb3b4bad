package com.elrenia.eduproject;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
