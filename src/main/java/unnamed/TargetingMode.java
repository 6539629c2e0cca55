/*
 * Two targeting modes, PERSONALIZED and CONTEXTUAL, whose ordinals follow declaration order.
 */
package unnamed;

public enum TargetingMode {
  PERSONALIZED,
  CONTEXTUAL;
}
