package com.melsatia.org.common.enums;

/**
 * Where a Resource stands.
 */
public enum Status {
    SUCCESS, ERROR, LOADING
}
