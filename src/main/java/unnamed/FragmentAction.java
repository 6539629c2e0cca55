/*
 * Runnable that applies one fixed action to a Fragment. The action is chosen by kind: 0 to 19 each
 * have their own branch, and every other value goes to the default. Kinds 4, 6, 7, 8, 12, 17 and
 * 18 call the public lifecycle methods onPause, onDestroy, onDetach, onResume, onDestroyView,
 * onStop and onStart. The remaining kinds pass the fragment to static Fragment methods. Running
 * the same instance again always repeats the same action.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentAction implements Runnable {
   /**
    * Set once by the constructor, which accepts any byte; only the switch in run gives it meaning.
    */
   public final byte kind;
   public final Fragment fragment;

   public FragmentAction(final Fragment fragment, final byte kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      Fragment target;
      switch(this.kind) {
         case 0:
        	 target = this.fragment;
            Fragment.l(target);
            break;
         case 1:
        	 target = this.fragment;
            Fragment.n(target);
            break;
         case 2:
        	 target = this.fragment;
            Fragment.s(target);
            break;
         case 3:
        	 target = this.fragment;
            Fragment.h(target);
            break;
         case 4:
        	 target = this.fragment;
            target.onPause();
            break;
         case 5:
        	 target = this.fragment;
            Fragment.e(target);
            break;
         case 6:
        	 target = this.fragment;
            target.onDestroy();
            break;
         case 7:
        	 target = this.fragment;
            target.onDetach();
            break;
         case 8:
        	 target = this.fragment;
            target.onResume();
            break;
         case 9:
        	 target = this.fragment;
            Fragment.f(target);
            break;
         case 10:
        	 target = this.fragment;
            Fragment.k(target);
            break;
         case 11:
        	 target = this.fragment;
            Fragment.p(target);
            break;
         case 12:
        	 target = this.fragment;
            target.onDestroyView();
            break;
         case 13:
        	 target = this.fragment;
            Fragment.o(target);
            break;
         case 14:
        	 target = this.fragment;
            Fragment.q(target);
            break;
         case 15:
        	 target = this.fragment;
            Fragment.m(target);
            break;
         case 16:
        	 target = this.fragment;
            Fragment.a(target);
            break;
         case 17:
        	 target = this.fragment;
            target.onStop();
            break;
         case 18:
        	 target = this.fragment;
            target.onStart();
            break;
         case 19:
        	 target = this.fragment;
            Fragment.j(target);
            break;
         // Any kind outside 0 to 19, negative bytes included, calls g.
         default:
        	 target = this.fragment;
            Fragment.g(target);
      }

   }
}
