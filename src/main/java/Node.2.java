public class Node {
    public int[] counters;
    public short mode;
    public short flag;
    public short[] states;
    public Object[] slots;

    // 按类型初始化节点
    public Node(int x, int y, int type) {
        switch (type) {
            case 20: {
                NodeInit.allocate((short) 20, 15, 0, 6, this);
                NodeInit.setGridPosition(x, y, this);
                slots[10] = null;
                // This slot points at a node that already exists under the root, not a new one.
                // Root slot 10 must hold a Node or the cast throws, and if it is null, reading its
                // slot 5 throws a NullPointerException.
                Node shared = (Node) ((Node) Game.getRoot().slots[10]).slots[5];
                slots[8] = shared;
                Node rope = new Node(96);
                slots[13] = rope;
                slots[14] = new Node(30);
                slots[10] = new Cell[3];
                counters[5] = 4;
                return;
            }
            case 50: {
                NodeInit.allocate((short) 50, 13, 0, 7, this);
                NodeInit.setPosition(x, y, this);
                slots[12] = new Node(false, true);
                Game.attach((Node) slots[12], this);
                // The active node's mode is read once, at construction. Later changes to it do not
                // affect the child stored in slots[11].
                boolean idle = Game.getActive().mode == 0;
                slots[11] = new Node(idle, 109);
                Game.attach((Node) slots[11], this);
                slots[10] = new Node(5);
                Game.attach((Node) slots[10], this);
                return;
            }
            case 67: {
                NodeInit.allocate((short) 67, 10, 0, 7, this);
                NodeInit.setPosition(x, y, this);
                return;
            }
            case 89: {
                NodeInit.allocate((short) 89, 8, 0, 6, this);
                Game.placeOnBoard(x, y, this);
                return;
            }
            case 90: {
                NodeInit.allocate((short) 90, 11, 0, 6, this);
                Game.placeOnBoard(x, y, this);
                flag = 1;
                slots[10] = new Node(true, true);
                Game.attach((Node) slots[10], this);
                slots[9] = new Node(false, 109);
                Game.attach((Node) slots[9], this);
                return;
            }
            case 108: {
                NodeInit.allocate((short) 108, 12, 0, 7, this);
                NodeInit.setPosition(x, y, this);
                slots[11] = new Node(false, true);
                Game.attach((Node) slots[11], this);
                // getVariant is read again below to set flag. Both reads must return the same
                // value so that flag matches whether slots[10] was filled.
                if (Game.getVariant(this) == 12) {
                    slots[10] = new Node(false, 109);
                    Game.attach((Node) slots[10], this);
                }
                { boolean bt = Game.getVariant(this) == 12;
                // flag is 1 only for variant 12, when slots[10] holds the extra child. Otherwise
                // it is 0 and slots[10] is left as allocate set it.
                int it = bt ? 1 : 0;
                flag = (short) it; }
                return;
            }
            case 134: {
                NodeInit.allocate((short) 134, 11, 0, 7, this);
                NodeInit.setPosition(x, y, this);
                slots[10] = new Node(true, true);
                Game.attach((Node) slots[10], this);
                return;
            }
            case 121: {
                NodeInit.allocate((short) 121, 12, 0, 7, this);
                NodeInit.setPosition(x, y, this);
                slots[11] = new Node(true, true);
                Game.attach((Node) slots[11], this);
                slots[10] = new Node(false, 109);
                Game.attach((Node) slots[10], this);
                return;
            }
            case 152: {
                NodeInit.allocate((short) 152, 8, 0, 6, this);
                NodeInit.setGridPosition(x, y, this);
                return;
            }
            case 15:
            case 26:
            case 66:
            case 190: {
                // Types 15, 26 and 66 are stored as 190, so after construction the node's type no
                // longer shows which of the four was requested.
                NodeInit.allocate((short) 190, 10, 0, 7, this);
                NodeInit.setPosition(x, y, this);
                return;
            }
            case 147:
            case 191: {
                // Type 147 is stored as 191, the same as a requested 191.
                NodeInit.allocate((short) 191, 9, 0, 6, this);
                Game.placeOnBoard(x, y, this);
                flag = 1;
                return;
            }
            case 144: {
                NodeInit.allocate((short) 144, 16, 0, 7, this);
                Game.placeOnBoard(x, y, this);
                flag = 1;
                slots[9] = new Node(false, 109);
                slots[10] = new Node(45);
                slots[12] = new Node(true, true);
                Game.attach((Node) slots[9], this);
                Game.attach((Node) slots[10], this);
                Game.attach((Node) slots[12], this);
                return;
            }
            case 161: {
                NodeInit.allocate((short) 161, 11, 0, 6, this);
                Game.placeOnBoard(x, y, this);
                flag = 1;
                slots[10] = new Node(true, true);
                Game.attach((Node) slots[10], this);
                slots[9] = new Node(false, 109);
                Game.attach((Node) slots[9], this);
                return;
            }
            case 40: {
                NodeInit.allocate((short) 40, 15, 1, 9, this);
                NodeInit.setPosition(x, y, this);
                slots[11] = null;
                slots[14] = new Node(true, true);
                Game.attach((Node) slots[14], this);
                slots[10] = new Node(false, 109);
                Game.attach((Node) slots[10], this);
                return;
            }
            case 149: {
                NodeInit.allocate((short) 149, 19, 2, 9, this);
                NodeInit.setGridPosition(x, y, this);
                // This is the same shared node that type 20 uses, with the same requirement on
                // root slot 10.
                slots[9] = (Node) ((Node) Game.getRoot().slots[10]).slots[5];
                slots[10] = new Node(this, 80);
                slots[8] = new Node(this, 107);
                slots[17] = new Node(30);
                counters[6] = 1;
                states[1] = 0;
                counters[8] = -1;
                counters[7] = -1;
                counters[5] = 4;
                return;
            }
            case 133: {
                NodeInit.allocate((short) 133, 8, 0, 6, this);
                Game.placeOnBoard(x, y, this);
                flag = 1;
                return;
            }
            case 151: {
                NodeInit.allocate((short) 151, 19, 1, 8, this);
                NodeInit.setPosition(x, y, this);
                slots[14] = null;
                slots[13] = null;
                slots[12] = null;
                slots[18] = null;
                slots[17] = null;
                slots[14] = new Cell[6];
                slots[13] = new Cell[6];
                counters[7] = -1;
                slots[12] = new Node[5];
                slots[18] = new Node[5];
                slots[17] = new Node[7];
                slots[16] = new Node(true, true);
                slots[10] = new Node(109);
                // Only slots[14] gets Cell objects, each built with 4. The Cell array in slots[13]
                // and the Node arrays in slots 12, 17 and 18 keep null elements here.
                for (int i = 0; i < 6; i++) {
                    ((Cell[]) slots[14])[i] = new Cell(4);
                }
                Game.attach((Node) slots[16], this);
                Game.attach((Node) slots[10], this);
                return;
            }
            default: {
                // Any type not listed above, including 74 itself, ends up as type 74 with this one
                // layout.
                NodeInit.allocate((short) 74, 8, 0, 6, this);
                NodeInit.setGridPosition(x, y, this);
                return;
            }
        }
    }
}
