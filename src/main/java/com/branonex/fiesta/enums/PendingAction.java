/*
 * Names the post that the share flow still owes once publish permission arrives.
 */
package com.branonex.fiesta.enums;

public enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
}
