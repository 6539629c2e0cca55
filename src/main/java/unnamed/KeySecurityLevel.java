/*
 * Four key protection levels, declared from STRONGBOX through TEE and SOFTWARE down to
 * UNAVAILABLE.
 */
package unnamed;

public enum KeySecurityLevel {
  STRONGBOX,
  TEE,
  SOFTWARE,
  UNAVAILABLE;
}
