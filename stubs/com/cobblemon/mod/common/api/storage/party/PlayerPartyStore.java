// Stand-in for Cobblemon (PlayerPartyStore): six party slots, saved to the player's file on every change.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public class PlayerPartyStore {
    private final Pokemon[] slots = new Pokemon[6];
    private final Path file;
    private final RegistryAccess registries;

    public PlayerPartyStore(Path file, RegistryAccess registries) {
        this.file = file;
        this.registries = registries;
        try {
            if (Files.exists(file)) {
                CompoundTag nbt = NbtIo.read(file);
                for (int i = 0; i < slots.length; i++) {
                    if (nbt.contains("Slot" + i)) {
                        slots[i] = Pokemon.Companion.loadFromNBT(registries, nbt.getCompound("Slot" + i));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int size() {
        return slots.length;
    }

    public Pokemon get(int slot) {
        return slots[slot];
    }

    /**
     * A full party gives false here, whereas Cobblemon's player party sends the extra Pokemon to
     * the PC.
     */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                save();
                return true;
            }
        }
        return false;
    }

    public void clearParty() {
        java.util.Arrays.fill(slots, null);
        save();
    }

    /**
     * Writes the file directly on each change; Cobblemon saves stores through its storage factory.
     */
    private void save() {
        CompoundTag nbt = new CompoundTag();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                nbt.put("Slot" + i, slots[i].saveToNBT(registries, new CompoundTag()));
            }
        }
        try {
            Files.createDirectories(file.getParent());
            NbtIo.write(nbt, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
