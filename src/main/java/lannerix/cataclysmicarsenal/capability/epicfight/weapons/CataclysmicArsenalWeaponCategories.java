/*
 * Lists this mod's Epic Fight weapon categories, and each enum constant registers itself with the
 * shared category manager when the enum class initializes.
 */
package lannerix.cataclysmicarsenal.capability.epicfight.weapons;

import yesman.epicfight.world.capabilities.item.WeaponCategory;

public enum CataclysmicArsenalWeaponCategories implements WeaponCategory {
    EFU_BULWARK_SHIELD,
    EFU_GAUNTLET,
    EFU_THE_INCINERATOR,  // Greatsword
    EFU_SOUL_RENDER,      // Spear
    EFU_ASTRAPE,          // Spear
    EFU_CERAUNUS,         // Greatsword
    EFU_MAZE,
    EFU_FORGE,            // Greatsword
    EFU_SHREDDER,         // Spear
    EFU_AS_WEAPON,
    EFU_GATLING;

    final int id;

    CataclysmicArsenalWeaponCategories() {
        // The id is stored once at construction, and universalOrdinal returns it in place of
        // ordinal(), so callers get the shared manager's numbering rather than this enum's own
        // position.
        this.id = WeaponCategory.ENUM_MANAGER.assign(this);
    }

    /**
     * Returns the id assigned by the shared manager.
     */
    public int universalOrdinal() {
        return this.id;
    }
}
