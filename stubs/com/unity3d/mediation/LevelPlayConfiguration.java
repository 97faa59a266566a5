// Stand-in for ironSource LevelPlay SDK: com.unity3d.mediation.LevelPlayConfiguration.
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
}
