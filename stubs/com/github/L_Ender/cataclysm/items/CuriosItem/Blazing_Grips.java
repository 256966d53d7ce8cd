// Stand-in for the Cataclysm mod: the Blazing Grips, worn in the Curios hands slot.
package com.github.L_Ender.cataclysm.items.CuriosItem;

public class Blazing_Grips extends CuriosItem {
}
