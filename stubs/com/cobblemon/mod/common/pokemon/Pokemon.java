// Stand-in for Cobblemon (Pokemon): one Pokemon (species, level, held item, ability, health) and its NBT form.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;

import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Pokemon {
    public static final Companion Companion = new Companion();
    private UUID uuid = UUID.randomUUID();
    private final Species species;
    private int level;
    private boolean shiny;
    private int currentHealth;
    private Ability ability;
    private ItemStack heldItem = ItemStack.EMPTY;

    Pokemon(Species species, int level) {
        this.species = species;
        this.level = level;
        this.currentHealth = level + 10; // the stand-in has no stats: full health is level + 10
        this.ability = new Ability(species.ability);
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public boolean isFainted() {
        return currentHealth <= 0;
    }

    /**
     * Stored as given here; Cobblemon clamps health to between 0 and the Pokemon's max HP.
     */
    public void setCurrentHealth(int health) {
        currentHealth = health;
    }

    public Ability getAbility() {
        return ability;
    }

    /** Stand-in simplification: the Tera type is the species' primary type. */
    public String getTeraType() {
        return species.primaryType;
    }

    public ItemStack heldItem() {
        return heldItem;
    }

    public ItemStack swapHeldItem(ItemStack stack, boolean decrement) {
        ItemStack old = heldItem;
        heldItem = stack.copyWithCount(1);
        if (decrement) {
            stack.shrink(1);
        }
        return old;
    }

    public CompoundTag saveToNBT(RegistryAccess registries, CompoundTag nbt) {
        nbt.putUUID("UUID", uuid);
        nbt.putString("Species", species.getResourceIdentifier().getPath());
        nbt.putInt("Level", level);
        nbt.putBoolean("Shiny", shiny);
        nbt.putInt("Health", currentHealth);
        nbt.putString("Ability", ability.getName());
        if (!heldItem.isEmpty()) {
            nbt.putString("HeldItem", BuiltInRegistries.ITEM.getKey(heldItem.getItem()).toString());
        }
        return nbt;
    }

    public static final class Companion {
        public Pokemon loadFromNBT(RegistryAccess registries, CompoundTag nbt) {
            Pokemon p = new Pokemon(PokemonSpecies.INSTANCE.getByName(nbt.getString("Species")), nbt.getInt("Level"));
            p.uuid = nbt.getUUID("UUID");
            p.shiny = nbt.getBoolean("Shiny");
            p.currentHealth = nbt.getInt("Health");
            p.ability = new Ability(nbt.getString("Ability"));
            Item item = nbt.contains("HeldItem")
                    ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(nbt.getString("HeldItem"))) : null;
            if (item != null) {
                p.heldItem = new ItemStack(item);
            }
            return p;
        }
    }
}
