// Stand-in for Tencent MTA's StatReportStrategy: when collected data would be sent.
package com.tencent.stat;

public enum StatReportStrategy {
    PERIOD
}
