/*
 * Stand-in for com.salesforce.marketingcloud.InitializationStatus of Salesforce's Marketing Cloud SDK (closed).
 */
package com.salesforce.marketingcloud;

/**
 * Location Play services checks answer fixed false and 0 here, while the real SDK reports what its
 * checks found.
 */
public final class InitializationStatus {

    public enum Status { SUCCESS, COMPLETED_WITH_DEGRADED_FUNCTIONALITY, FAILED }

    private final Status status;

    public InitializationStatus(Status status) {
        this.status = status;
    }

    public boolean isUsable() {
        return status != Status.FAILED;
    }

    public Status status() {
        return status;
    }

    public boolean locationPlayServicesError() {
        return false;
    }

    public int locationPlayServicesStatus() {
        return 0;
    }
}
