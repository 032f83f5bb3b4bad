/*
 * Declares a public class with no fields, constructors or methods, so it carries no behavior.
 */
package com.elrenia.eduproject.tools;

public class HttpUtils {
}
