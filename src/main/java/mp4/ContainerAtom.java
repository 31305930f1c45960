/*
 * Box that holds child boxes in two lists, leaves and containers, along with a duration. Both
 * lookups scan their list in insertion order and return the first child whose type matches, or
 * null. toString prints the type string and both child lists.
 */
package mp4;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContainerAtom extends Atom {
    public final ArrayList containers;
    public final long duration;
    public final ArrayList leaves;

    public ContainerAtom(int type, long duration) {
        super(type);
        this.duration = duration;
        this.leaves = new ArrayList();
        this.containers = new ArrayList();
    }

    /**
     * Compares the full type int, including any bits added through addFlags. Later children with
     * the same type are never returned.
     */
    public final ContainerAtom findContainer(int type) {
        ArrayList list = this.containers;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ContainerAtom containerAtom = (ContainerAtom) list.get(i);
            if (containerAtom.type == type) {
                return containerAtom;
            }
        }
        // Callers must handle null when no child container has the requested type.
        return null;
    }

    public final LeafAtom findLeaf(int type) {
        ArrayList list = this.leaves;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LeafAtom leafAtom = (LeafAtom) list.get(i);
            if (leafAtom.type == type) {
                return leafAtom;
            }
        }
        // Returns null when no leaf matches, including when the list is empty.
        return null;
    }

    @Override // mp4.Atom
    public final String toString() {
        // Nested containers print through their own toString, so the output recurses through the
        // whole tree.
        return Atom.typeToString(this.type) + " leaves: " + Arrays.toString(this.leaves.toArray()) + " containers: " + Arrays.toString(this.containers.toArray());
    }
}
