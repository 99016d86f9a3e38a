// Stand-in for Minecraft (net.minecraft.nbt.NbtIo): writes/reads a CompoundTag as a binary file (type byte, name, payload per entry).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public class NbtIo {
    public static void write(CompoundTag tag, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(path)))) {
            // No root name follows the type byte in this stub; Minecraft writes an empty name
            // string there, so these files lack those two bytes compared with the game's.
            out.writeByte(Tag.TAG_COMPOUND);
            writeValue(out, tag);
        }
    }

    /** Null when the file does not exist. */
    public static CompoundTag read(Path path) throws IOException {
        if (!Files.exists(path)) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))) {
            if (in.readByte() != Tag.TAG_COMPOUND) {
                throw new IOException("Root tag must be a compound: " + path);
            }
            return (CompoundTag) readValue(in, Tag.TAG_COMPOUND);
        }
    }

    private static void writeValue(DataOutput out, Object v) throws IOException {
        switch (CompoundTag.typeOf(v)) {
            case Tag.TAG_BYTE -> out.writeByte((Byte) v);
            case Tag.TAG_INT -> out.writeInt((Integer) v);
            case Tag.TAG_STRING -> out.writeUTF((String) v);
            case Tag.TAG_LIST -> {
                ListTag list = (ListTag) v;
                out.writeByte(list.isEmpty() ? 0 : CompoundTag.typeOf(list.get(0)));
                out.writeInt(list.size());
                for (Tag t : list) {
                    writeValue(out, t);
                }
            }
            case Tag.TAG_COMPOUND -> {
                for (Map.Entry<String, Object> e : ((CompoundTag) v).values.entrySet()) {
                    out.writeByte(CompoundTag.typeOf(e.getValue()));
                    out.writeUTF(e.getKey());
                    writeValue(out, e.getValue());
                }
                out.writeByte(0);
            }
            default -> {
                int[] a = (int[]) v;
                out.writeInt(a.length);
                for (int i : a) {
                    out.writeInt(i);
                }
            }
        }
    }

    private static Object readValue(DataInput in, int type) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return in.readByte();
            case Tag.TAG_INT: return in.readInt();
            case Tag.TAG_STRING: return in.readUTF();
            case Tag.TAG_LIST: {
                int elementType = in.readByte();
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) {
                    list.add((Tag) readValue(in, elementType));
                }
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                for (int t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    tag.values.put(key, readValue(in, t));
                }
                return tag;
            }
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readInt();
                }
                return a;
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
