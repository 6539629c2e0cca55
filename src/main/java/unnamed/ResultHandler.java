/*
 * Single-method interface that handles a FlowConfig given an ArityLambda2 callback.
 */
package unnamed;

public interface ResultHandler {
   void handle(FlowConfig config, ArityLambda2 callback);
}
