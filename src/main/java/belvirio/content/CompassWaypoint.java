/*
 * Names a horizontal position and falls back to its coordinates when the name is blank.
 */
package belvirio.content;

public record CompassWaypoint(String name, int x, int z) {
   public String displayName() {
      return this.name != null && !this.name.isBlank() ? this.name : "X " + this.x + ", Z " + this.z;
   }
}
