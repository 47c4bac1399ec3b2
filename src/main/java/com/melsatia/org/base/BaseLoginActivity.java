/*
 * Empty abstract activity base; it adds nothing to BaseInitActivity.
 */
package com.melsatia.org.base;

public abstract class BaseLoginActivity extends BaseInitActivity {

}
