// Stands in for fragment's R8-shortened animation effect c_2 (DefaultSpecialEffectsController's AnimationEffect), in no served fragment.
package androidx.fragment.app;

public class c_2 {
    // The effect's animation info.
    public Info c_3;

    public static class Info {
        // The operation the animation belongs to.
        public Operation a;
    }

    public interface Operation {
        // Marks the given effect of this operation complete.
        void c(c_2 effect);
    }
}
