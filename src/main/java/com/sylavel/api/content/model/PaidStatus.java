/*
 * The two paid states: PREMIUM or NON_PREMIUM.
 */
package com.sylavel.api.content.model;

public enum PaidStatus {
    PREMIUM,
    NON_PREMIUM
}
