/*
 * Empty class in the share package, with no fields or methods.
 */
package com.elrenia.eduproject.share;

public class ShareResources {
}
