/*
 * A class with no members and a private constructor, so it cannot be instantiated.
 */
package belvirio.client;

public final class DotMatrixPanelHoldHandler {
    private DotMatrixPanelHoldHandler() {
    }
}
