// Stand-in for Epic Fight: pairs of begin and end times.
package yesman.epicfight.api.utils;

public record TimePairList(float[] times) {
    public static TimePairList create(float... times) { return new TimePairList(times); }

    public boolean isTimeInPairs(float time) {
        for (int i = 0; i + 1 < times.length; i += 2) if (time >= times[i] && time <= times[i + 1]) return true;
        return false;
    }
}
