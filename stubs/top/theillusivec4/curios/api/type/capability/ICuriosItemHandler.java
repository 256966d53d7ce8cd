// Stand-in for Curios: an entity's curio inventory, by slot type.
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    /** The slot type with that id, if the entity has it. */
    Optional<ICurioStacksHandler> getStacksHandler(String identifier);
}
