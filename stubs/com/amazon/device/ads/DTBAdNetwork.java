// Stand-in for Amazon Publisher Services (APS) SDK: com.amazon.device.ads.DTBAdNetwork.
package com.amazon.device.ads;

public enum DTBAdNetwork { ADMOB }
