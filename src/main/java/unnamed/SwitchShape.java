/*
 * TransformGroup subclass whose only added behaviour is reporting its shape type as "switch".
 */
package unnamed;

public final class SwitchShape extends TransformGroup {
    

    @Override
    public final String getShapeType() {
        return "switch";
    }
}
