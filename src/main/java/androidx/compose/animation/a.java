/*
 * Builds the graphics-layer block for an enter/exit animation. The constructor stores up to three
 * deferred animations (alpha, scale, transform origin) along with the transition and its enter and
 * exit specs. a() turns each non-null deferred animation into an animated State and wraps the
 * three states, any of which may be null, in one block object. The transform-origin target is
 * fixed once per a() call, from the scale settings that match the transition's current state.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.TransformOrigin;

import kotlin.jvm.functions.Function1;

public final class a implements GraphicsLayerBlockForEnterExit {
    public final Transition.DeferredAnimation a;
    public final Transition.DeferredAnimation b;
    public final Transition c;
    public final EnterTransition d;
    public final ExitTransition e;
    public final Transition.DeferredAnimation f;

    public a(Transition.DeferredAnimation alphaAnimation, Transition.DeferredAnimation scaleAnimation, Transition transition, EnterTransition enterTransition, ExitTransition exitTransition, Transition.DeferredAnimation transformOriginAnimation) {
        this.a = alphaAnimation;
        this.b = scaleAnimation;
        this.c = transition;
        this.d = enterTransition;
        this.e = exitTransition;
        this.f = transformOriginAnimation;
    }

    @Override
    public final Function1 a() {
        TwoWayConverter converter = EnterExitTransitionKt.a;
        Transition.DeferredAnimation alphaAnimation = this.a;
        EnterTransition enterTransition = this.d;
        ExitTransition exitTransition = this.e;
        State transformOriginState = null;
        // Alpha gets no State when no alpha animation was supplied. animate takes a spec provider
        // and a per-state target provider, and both receive the enter and exit specs.
        State alphaState = alphaAnimation != null
                ? alphaAnimation.animate(new EnterExitTransitionKt$createGraphicsLayerBlock$1$alpha$1(enterTransition, exitTransition),
                new EnterExitTransitionKt$createGraphicsLayerBlock$1$alpha$2(enterTransition, exitTransition)) : null;
        Transition.DeferredAnimation scaleAnimation = this.b;
        State scaleState = scaleAnimation != null
                ? scaleAnimation.animate(new EnterExitTransitionKt$createGraphicsLayerBlock$1$scale$1(enterTransition, exitTransition),
                new EnterExitTransitionKt$createGraphicsLayerBlock$1$scale$2(enterTransition, exitTransition)) : null;
        // The origin comes from the transition being entered or left, falling back to the other one.
        TransformOrigin origin;
        // PreEnter reads the enter spec first. Every other state reads the exit spec first. For
        // example, in a non-PreEnter state with no exit scale but an enter scale, the origin comes
        // from the enter scale.
        if (this.c.getCurrentState() == EnterExitState.PreEnter) {
            Scale scale = enterTransition.getData$animation_release().getScale();
            // The assignment inside the condition makes the fallback lookup run only when the
            // first spec has no scale. The origin stays null when neither spec has one.
            if (scale == null && (scale = exitTransition.getData$animation_release().getScale()) == null) {
                origin = null;
            } else {
                // The packed origin value is boxed into a TransformOrigin object so it can be null
                // and handed to the target provider.
                origin = TransformOrigin.box_impl(scale.getTransformOrigin_SzJe1aQ());
            }
        } else {
            Scale scale = exitTransition.getData$animation_release().getScale();
            if (scale == null && (scale = enterTransition.getData$animation_release().getScale()) == null) {
                origin = null;
            } else {
                origin = TransformOrigin.box_impl(scale.getTransformOrigin_SzJe1aQ());
            }
        }
        Transition.DeferredAnimation transformOriginAnimation = this.f;
        if (transformOriginAnimation != null) {
            // The origin computed above is captured here. A later state change does not update it
            // until a() runs again.
            EnterExitTransitionKt$createGraphicsLayerBlock$1$transformOrigin$2 targetOrigin = new EnterExitTransitionKt$createGraphicsLayerBlock$1$transformOrigin$2(origin,
                    enterTransition, exitTransition);
            transformOriginState = transformOriginAnimation.animate(EnterExitTransitionKt$createGraphicsLayerBlock$1$transformOrigin$1.b, targetOrigin);
        }
        return new EnterExitTransitionKt$createGraphicsLayerBlock$1$block$1(alphaState, scaleState, transformOriginState);
    }
}
