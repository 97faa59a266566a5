// Stand-in for ironSource LevelPlay SDK: com.unity3d.mediation.LevelPlayAdInfo.
package com.unity3d.mediation;

public final class LevelPlayAdInfo {
    private final String adUnitId;

    public LevelPlayAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
