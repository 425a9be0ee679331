/*
 * Exposes a fixed build timestamp as a constant Date.
 */
package com.gmail.camylcamera;

import java.util.Date;

public final class BuildInfo {
    public static final Date buildDate = new Date(1460188355390L);
}
