// Stand-in for Epic Fight: pairs of begin and end times.
package yesman.epicfight.api.utils;

public record TimePairList(float[] times) {
    public static TimePairList create(float... times) { return new TimePairList(times); }

}
