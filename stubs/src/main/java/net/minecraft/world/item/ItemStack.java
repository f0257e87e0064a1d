// Stand-in for Minecraft 1.21.1: a count of one item.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

/**
 * Holds only an item and a count; the game's stack also carries data components.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return item; }
    public boolean is(Item i) { return !isEmpty() && item == i; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public int getCount() { return count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { setCount(count - n); }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }
    public Component getHoverName() { return item.getName(this); }

    @Override
    public String toString() { return isEmpty() ? "empty" : count + " x " + item; }
}
