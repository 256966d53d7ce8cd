// Stand-in for Epic Fight: plays one animation: its elapsed time, and the attack state it is in.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;

public class AnimationPlayer {
    AssetAccessor<? extends StaticAnimation> animation = Animations.EMPTY_ANIMATION;
    float elapsedTime;
    float prevElapsedTime;
    int state = -1;

    public AssetAccessor<? extends DynamicAnimation> getAnimation() { return animation; }

    public AssetAccessor<? extends StaticAnimation> getRealAnimation() { return animation; }

    public float getElapsedTime() { return elapsedTime; }

    public boolean isEmpty() { return animation == Animations.EMPTY_ANIMATION; }
}
