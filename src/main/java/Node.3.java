import java.util.Vector;

/**
 * A node is a bag of untyped slots: object references in refs, int values in counters and short
 * values in shortValues. Each type number decides how many slots it gets and what goes in them.
 */
public class Node
{
    // Each node type first allocates its reference, short and int slots, then fills in its own defaults.
    public Node(int i)
    {
        // Several type numbers share one layout. The first argument to Nodes.allocate is the type
        // that is kept, not i, so 1, 8, 61, 138, 166 and 180 all come out as type 120. Any number
        // without a case, including 192 itself, becomes type 192. Some cases construct child nodes
        // by type number, so no type may lead back to itself through its children, or construction
        // recurses without end.
        switch(i)
        {
            case 0:
                Nodes.allocate((short)0, 1, 0, 0, this);
                break;

            case 1:
            case 8:
            case 61:
            case 120:
            case 138:
            case 166:
            case 180:
                // Every index written after this call must be below the matching count passed
                // here. For example, shortValues[4] in the actor cases needs at least 5 shorts,
                // and every such case asks for 7 or more.
                Nodes.allocate((short)120, 3, 5, 0, this);
                Nodes.initActor(this);
                break;

            case 2:
                Nodes.allocate((short)2, 2, 3, 0, this);
                Nodes.initActor(this);
                break;

            case 3:
                Nodes.allocate((short)3, 0, 0, 1, this);
                break;

            case 4:
                Nodes.allocate((short)4, 2, 0, 1, this);
                break;

            case 5:
                Nodes.allocate((short)5, 3, 0, 0, this);
                break;

            case 6:
            case 7:
            case 35:
            case 70:
            case 81:
            case 84:
            case 114:
            case 119:
            case 157:
            case 172:
                Nodes.allocate((short)119, 5, 7, 0, this);
                Nodes.initActor(this);
                // Type 119 is also built as a child by cases 129, 143 and 154, so changing it
                // changes those nodes too.
                shortValues[4] = -1;
                break;

            case 10:
                Nodes.allocate((short)10, 0, 0, 1, this);
                counters[0] = 2;
                break;

            case 11:
                Nodes.allocate((short)11, 8, 10, 2, this);
                Nodes.initActor(this);
                shortValues[4] = -1;
                shortValues[7] = 1;
                break;

            case 12:
            case 46:
                Nodes.allocate((short)46, 5, 9, 0, this);
                Scene.prepare(this);
                break;

            case 13:
            case 92:
            case 123:
            case 187:
                Nodes.allocate((short)92, 0, 0, 0, this);
                break;

            case 14:
                Nodes.allocate((short)14, 0, 0, 0, this);
                break;

            case 15:
            case 20:
            case 26:
            case 40:
            case 42:
            case 50:
            case 66:
            case 67:
            case 74:
            case 87:
            case 89:
            case 90:
            case 107:
            case 108:
            case 115:
            case 121:
            case 132:
            case 133:
            case 134:
            case 136:
            case 144:
            case 147:
            case 149:
            case 151:
            case 152:
            case 161:
            case 162:
            case 190:
            case 191:
                // Type 42 asks for no slots, so none of these type numbers may write refs,
                // counters or shortValues afterwards.
                Nodes.allocate((short)42, 0, 0, 0, this);
                break;

            case 16:
                Nodes.allocate((short)16, 0, 0, 0, this);
                break;

            case 18:
                Nodes.allocate((short)18, 0, 0, 0, this);
                break;

            case 21:
            {
                Nodes.allocate((short)21, 12, 7, 2, this);
                Nodes.setup(4718736, this);
                // Node(false, true) uses a different constructor. It is stored before
                // Scene.addChild reads it back out of refs[11].
                Node node = new Node(false, true);
                refs[11] = node;
                Scene.addChild((Node)refs[11], this);
                break;
            }

            case 22:
                Nodes.allocate((short)22, 4, 0, 0, this);
                break;

            case 23:
                Nodes.allocate((short)23, 0, 0, 0, this);
                break;

            case 24:
                Nodes.allocate((short)24, 0, 0, 0, this);
                break;

            case 25:
            case 145:
                Nodes.allocate((short)25, 1, 0, 1, this);
                counters[0] = -1;
                break;

            case 27:
                Nodes.allocate((short)27, 4, 0, 0, this);
                refs[3] = null;
                refs[1] = null;
                refs[2] = null;
                refs[3] = new int[12][];
                refs[1] = new Asset[5];
                refs[2] = new Asset[4];
                for (int index = 0; index < 12; index++)
                    ((int[][])refs[3])[index] = new int[2];

                // Indices 0 to 4 and 6 get 100, and indices 5 and 7 to 11 get 0. For example,
                // index 3 passes the 0..4 test and gets 100, while index 8 fails it, is not 6, and
                // gets 0.
                for (int index = 0; index < 12; index++)
                {
                    byte byte0 = (byte)index;
                    int k = (byte0 >= 0 && byte0 <= 4) ? 1 : 0;
                    if(k == 0 && index != 6)
                        Scene.setLevel((byte)index, 0, this);
                    else
                        Scene.setLevel((byte)index, 100, this);
                }

                break;

            case 28:
                Nodes.allocate((short)28, 1, 0, 0, this);
                refs[0] = null;
                // A new Java boolean array starts all false, so all nine flags begin cleared.
                refs[0] = new boolean[9];
                auxCounter = 0;
                kind = 10;
                break;

            case 30:
                Nodes.allocate((short)30, 1, 0, 1, this);
                refs[0] = new Slot[5];
                break;

            case 31:
                Nodes.allocate((short)31, 0, 0, 0, this);
                break;

            case 32:
            case 86:
            case 178:
                Nodes.allocate((short)32, 0, 0, 0, this);
                break;

            case 33:
            {
                Nodes.allocate((short)33, 7, 0, 1, this);
                Vector vector = new Vector(0, 32);
                refs[5] = vector;
                break;
            }

            case 34:
            {
                Nodes.allocate((short)34, 2, 0, 1, this);
                refs[1] = null;
                // refs[1] holds 225 node slots, the same count that case 79 stores in counters[0].
                counters[0] = 2719827;
                Asset asset = new Asset(4);
                Node node3 = new Node(Scene.open(Nodes.path("gamelib"), asset), 9);
                refs[0] = node3;
                refs[1] = new Node[225];
                short word0 = Nodes.currentMode();
                // node3 is reused here. From this point it refers to the current scene, not to the
                // node saved in refs[0], so the mode-dependent child goes into the current scene's
                // refs[9].
                node3 = Scene.current();
                Node obj;
                // Mode 6 gives type 148, 9 gives 36, 5 gives 181, 11 gives 126 and 7 gives 23. Any
                // other mode leaves the scene's refs[9] null, so readers of that slot must allow
                // null.
                if(6 == word0)
                    obj = new Node(148);
                else
                if(9 == word0)
                    obj = new Node(36);
                else
                if(5 == word0)
                    obj = new Node(181);
                else
                if(11 == word0)
                    obj = new Node(126);
                else
                if(7 == word0)
                    obj = new Node(23);
                else
                    obj = null;
                node3.refs[9] = null;
                node3.refs[9] = obj;
                break;
            }

            case 36:
                Nodes.allocate((short)36, 0, 0, 0, this);
                break;

            case 37:
            {
                Nodes.allocate((short)37, 1, 0, 3, this);
                // counters[1] is 65536, which is 1 << 16.
                counters[1] = 65536;
                counters[0] = 0;
                Vector vector1 = new Vector(0, 32);
                refs[0] = vector1;
                break;
            }

            case 43:
                Nodes.allocate((short)43, 5, 0, 6, this);
                kind = 0;
                break;

            case 44:
                Nodes.allocate((short)44, 14, 7, 0, this);
                Nodes.initActor(this);
                shortValues[4] = -1;
                refs[7] = null;
                refs[7] = new Asset[12];
                break;

            case 45:
            {
                Nodes.allocate((short)45, 2, 0, 0, this);
                // Type 99 itself builds and links a type 42 node, so one type 45 node creates a
                // chain of three nodes.
                Node node6 = new Node(99);
                refs[0] = node6;
                break;
            }

            case 47:
                Nodes.allocate((short)47, 1, 0, 5, this);
                refs[0] = null;
                // counters 0, 1, 3 and 4 and all three entries of refs[0] start at -1. counters[2]
                // is left as allocated.
                refs[0] = new int[3];
                counters[0] = -1;
                counters[4] = -1;
                counters[3] = -1;
                counters[1] = -1;
                for (int k = 0; k < 3; k++)
                    ((int[])refs[0])[k] = -1;

                break;

            case 48:
            {
                Nodes.allocate((short)48, 4, 0, 0, this);
                Asset a3 = new Asset(Nodes.path("static"), 4);
                refs[1] = a3;
                a3 = new Asset(Nodes.path("wap"), 4);
                refs[3] = a3;
                a3 = new Asset(Nodes.path("wapstatic"), 4);
                refs[2] = a3;
                new Asset(Nodes.path(""), 4);
                a3 = new Asset(Nodes.path("NULL"), 4);
                refs[0] = a3;
                break;
            }

            case 49:
                Nodes.allocate((short)49, 4, 7, 0, this);
                Nodes.initActor(this);
                shortValues[4] = -1;
                break;

            case 51:
                Nodes.allocate((short)51, 5, 7, 0, this);
                Nodes.initActor(this);
                shortValues[4] = -1;
                break;

            case 52:
                Nodes.allocate((short)52, 2, 0, 1, this);
                break;

            case 55:
                Nodes.allocate((short)55, 1, 0, 0, this);
                break;

            case 56:
                Nodes.allocate((short)56, 0, 0, 0, this);
                break;

            case 57:
            {
                Nodes.allocate((short)57, 3, 0, 0, this);
                Node node = new Node(158);
                refs[0] = node;
                node = new Node(160);
                refs[1] = node;
                break;
            }

            case 60:
            case 110:
                Nodes.allocate((short)110, 0, 0, 0, this);
                break;

            case 62:
                Nodes.allocate((short)62, 4, 0, 0, this);
                refs[1] = null;
                refs[1] = new Panel[9];
                break;

            case 63:
                Nodes.allocate((short)63, 0, 0, 0, this);
                break;

            case 64:
                Nodes.allocate((short)64, 9, 15, 2, this);
                Nodes.attachView(this);
                break;

            case 65:
                Nodes.allocate((short)65, 18, 0, 0, this);
                break;

            case 69:
                Nodes.allocate((short)69, 0, 0, 0, this);
                break;

            case 71:
                Nodes.allocate((short)71, 0, 0, 0, this);
                break;

            case 72:
                Nodes.allocate((short)72, 0, 0, 0, this);
                break;

            case 73:
                Nodes.allocate((short)73, 0, 0, 0, this);
                break;

            case 75:
                Nodes.allocate((short)75, 3, 1, 1, this);
                Nodes.initSimple(this);
                break;

            case 76:
            {
                Nodes.allocate((short)76, 1, 0, 0, this);
                refs[0] = null;
                kind = 6;
                auxCounter = 2;
                // The five values are copied into a fresh short[5] held in refs[0]. The array
                // length and the loop bound must stay equal to the literal's length.
                short word[] = {
                    5, 6, 7, 9, 11
                };
                refs[0] = new short[5];
                for (int k = 0; k < 5; k++)
                    ((short[])refs[0])[k] = word[k];

                break;
            }

            case 77:
                Nodes.allocate((short)77, 2, 0, 1, this);
                refs[0] = new Node[4];
                refs[1] = new int[4];
                break;

            case 78:
                Nodes.allocate((short)78, 5, 12, 0, this);
                Nodes.initActor(this);
                shortValues[4] = -1;
                shortValues[11] = -1;
                break;

            case 79:
                Nodes.allocate((short)79, 1, 0, 2, this);
                counters[0] = 225;
                auxCounter = 6;
                break;

            case 80:
            case 82:
                Nodes.allocate((short)82, 6, 7, 0, this);
                Nodes.initView(this);
                break;

            case 85:
            {
                Nodes.allocate((short)85, 11, 15, 2, this);
                // The order matters here. The view is attached first, then child type 65 is built
                // and executed, and only then is Nodes.finishView called.
                Nodes.attachView(this);
                Node node = new Node(65);
                refs[10] = node;
                ((Node)refs[10]).execute();
                Nodes.finishView(this);
                break;
            }

            case 88:
                // shortValues[11] needs the 12 shorts asked for here. After these writes
                // shortValues[7] ends at 0.
                Nodes.allocate((short)88, 8, 12, 4, this);
                Nodes.initActor(this);
                shortValues[4] = -1;
                shortValues[7] = 1;
                counters[2] = -1;
                counters[3] = -1;
                shortValues[11] = 1;
                shortValues[7] = 0;
                break;

            case 91:
                Nodes.allocate((short)91, 2, 0, 1, this);
                break;

            case 93:
                Nodes.allocate((short)93, 0, 0, 0, this);
                break;

            case 94:
            {
                Nodes.allocate((short)94, 6, 2, 4, this);
                shortValues[1] = -1;
                shortValues[0] = -1;
                Timer o2 = new Timer(2);
                refs[1] = o2;
                Node node = new Node(159);
                refs[0] = node;
                Timer o1 = new Timer(0);
                refs[2] = o1;
                node = new Node(163);
                refs[5] = node;
                // There is no case 192, so this child takes the default layout: type 192 with one
                // reference, an int[27] and two int slots.
                node = new Node(192);
                refs[4] = node;
                counters[0] = 25000;
                auxCounter = 1;
                break;
            }

            case 95:
            {
                Nodes.allocate((short)95, 9, 0, 2, this);
                refs[1] = null;
                // The Unit arguments are assigned out of order (3, 7, 5, 0, 4, 2, 1 for refs[2] to
                // refs[8]). Code that reads a unit by slot depends on exactly this pairing.
                refs[1] = new Item[300];
                Unit u1 = new Unit(3);
                refs[2] = u1;
                u1 = new Unit(7);
                refs[3] = u1;
                Unit u2 = new Unit(5);
                refs[4] = u2;
                Unit u3 = new Unit(0);
                refs[5] = u3;
                Unit u4 = new Unit(4);
                refs[6] = u4;
                Unit u5 = new Unit(2);
                refs[7] = u5;
                Unit u6 = new Unit(1);
                refs[8] = u6;
                Node node4 = new Node(4);
                refs[0] = node4;
                break;
            }

            case 96:
            {
                Nodes.allocate((short)96, 23, 9, 1, this);
                Nodes.initView(this);
                refs[12] = null;
                refs[6] = null;
                refs[7] = null;
                // Scene.main().refs[4] must hold a Node, or the cast throws ClassCastException.
                Node node2 = (Node)Scene.main().refs[4];
                refs[10] = node2;
                node2 = Scene.lookup(Scene.main());
                refs[15] = node2;
                refs[12] = new Panel[9];
                // refs[6] and refs[7] are two separate buffers of 4875 bytes each, not one shared
                // array.
                refs[6] = new byte[4875];
                refs[7] = new byte[4875];
                Buffer b1 = new Buffer(0);
                refs[11] = b1;
                Store s1 = new Store(1);
                refs[13] = s1;
                // Binding runs last, after every slot of this node has been filled.
                Nodes.bind(Nodes.resolve(Scene.current()), this);
                break;
            }

            case 98:
                Nodes.allocate((short)98, 0, 0, 0, this);
                break;

            case 99:
                Nodes.allocate((short)99, 7, 10, 4, this);
                Scene.attach(this);
                // Nodes.link is passed the child first and this node second. Cases 129, 143 and
                // 154 pass the arguments the other way round.
                Nodes.link(new Node(42), this);
                counters[2] = 75;
                counters[0] = 0;
                counters[1] = -1;
                shortValues[7] = 0;
                break;

            case 100:
                Nodes.allocate((short)100, 0, 0, 0, this);
                break;

            case 101:
                Nodes.allocate((short)101, 0, 0, 0, this);
                break;

            case 102:
                Nodes.allocate((short)102, 3, 0, 0, this);
                break;

            case 103:
                Nodes.allocate((short)103, 1, 0, 0, this);
                break;

            case 105:
            {
                Nodes.allocate((short)105, 3, 0, 0, this);
                String s4 = new String();
                refs[1] = s4;
                refs[0] = null;
                break;
            }

            case 106:
                Nodes.allocate((short)106, 3, 0, 1, this);
                refs[0] = null;
                refs[1] = null;
                refs[0] = new boolean[9];
                refs[1] = new boolean[9];
                counters[0] = 0;
                break;

            case 109:
                Nodes.allocate((short)109, 7, 0, 0, this);
                Nodes.reset(false, this);
                break;

            case 112:
                Nodes.allocate((short)112, 1, 0, 1, this);
                refs[0] = null;
                counters[0] = -1;
                refs[0] = new int[9];
                // Only indices 8, 7, 6, 5, 4 and 2 are enabled. Indices 0, 1 and 3 are left alone.
                Scene.enable(8, this);
                Scene.enable(7, this);
                Scene.enable(6, this);
                Scene.enable(5, this);
                Scene.enable(4, this);
                Scene.enable(2, this);
                break;

            case 117:
                Nodes.allocate((short)117, 0, 0, 0, this);
                break;

            case 118:
                Nodes.allocate((short)118, 0, 0, 0, this);
                break;

            case 122:
            {
                Nodes.allocate((short)122, 26, 8, 8, this);
                Scene.setup(5210271, this);
                refs[17] = null;
                Node node = new Node(45);
                refs[15] = node;
                node = new Node(22);
                refs[16] = node;
                // The children are added with refs[16] first, then refs[15], which is the reverse
                // of the order they were created in.
                Scene.addChild((Node)refs[16], this);
                Scene.addChild((Node)refs[15], this);
                break;
            }

            case 124:
                Nodes.allocate((short)124, 0, 0, 0, this);
                break;

            case 125:
                Nodes.allocate((short)125, 4, 0, 0, this);
                refs[3] = null;
                refs[0] = new byte[17];
                refs[1] = null;
                for (int k = 0; k < 17; k++)
                    ((byte[])refs[0])[k] = 0;

                break;

            case 126:
                Nodes.allocate((short)126, 0, 0, 0, this);
                break;

            case 127:
                Nodes.allocate((short)127, 0, 0, 0, this);
                break;

            case 129:
            {
                Nodes.allocate((short)129, 6, 0, 0, this);
                Node node = new Node(119);
                refs[4] = node;
                node = new Node(137);
                refs[5] = node;
                // The child is stored in refs[4] before linking, because the link reads it back
                // from there.
                Nodes.link(this, (Node)refs[4]);
                break;
            }

            case 130:
                Nodes.allocate((short)130, 0, 0, 0, this);
                break;

            case 131:
                Nodes.allocate((short)131, 0, 0, 0, this);
                break;

            case 137:
                Nodes.allocate((short)137, 2, 0, 1, this);
                refs[0] = null;
                refs[1] = null;
                refs[0] = new Node[8];
                refs[1] = new Node[4];
                break;

            case 139:
            {
                Nodes.allocate((short)139, 2, 0, 0, this);
                Node node = new Node(102);
                refs[1] = node;
                // Nodes.root().refs[1] must already be a Track[] with at least one element.
                // Otherwise this line throws ClassCastException or ArrayIndexOutOfBoundsException.
                Track t1 = ((Track[])Nodes.root().refs[1])[0];
                refs[0] = t1;
                kind = 1;
                break;
            }

            case 140:
                Nodes.allocate((short)140, 3, 3, 0, this);
                Nodes.initActor(this);
                refs[2] = new short[3];
                break;

            case 141:
                Nodes.allocate((short)141, 7, 11, 4, this);
                Scene.init(true, this);
                break;

            case 143:
            {
                Nodes.allocate((short)143, 9, 3, 3, this);
                refs[8] = null;
                shortValues[1] = 0;
                Node node = new Node(62);
                refs[4] = node;
                node = new Node(57);
                refs[2] = node;
                auxCounter = 1;
                Buffer b2 = new Buffer(null, 1);
                refs[6] = b2;
                node = new Node(119);
                refs[3] = node;
                counters[1] = -1;
                counters[2] = -1;
                shortValues[2] = -1;
                refs[8] = new int[6];
                node = new Node(165);
                refs[0] = node;
                // Linking uses refs[3]. It runs after refs[3] has been set to the type 119 child
                // and after all other slots are filled.
                Nodes.link(this, (Node)refs[3]);
                break;
            }

            case 146:
            {
                Nodes.allocate((short)146, 6, 9, 1, this);
                Nodes.initActor(this);
                shortValues[5] = 0;
                Asset a5 = new Asset(4);
                refs[2] = a5;
                shortValues[7] = 1;
                break;
            }

            case 148:
                Nodes.allocate((short)148, 0, 0, 0, this);
                break;

            case 153:
                Nodes.allocate((short)153, 0, 0, 1, this);
                counters[0] = 0;
                break;

            case 154:
            {
                Nodes.allocate((short)154, 3, 0, 4, this);
                refs[1] = null;
                refs[2] = null;
                Node node5 = new Node(119);
                refs[0] = node5;
                Nodes.link(this, (Node)refs[0]);
                refs[2] = new int[13];
                break;
            }

            case 155:
            {
                Nodes.allocate((short)155, 40, 7, 3, this);
                Nodes.setup(5013657, this);
                refs[18] = null;
                refs[38] = null;
                refs[12] = null;
                refs[17] = null;
                refs[16] = null;
                refs[30] = null;
                refs[24] = null;
                refs[21] = null;
                refs[18] = new Node[32];
                // refs[10] and refs[11] hold two distinct type 22 nodes, not one shared instance.
                Node node4 = new Node(22);
                refs[10] = node4;
                node4 = new Node(22);
                refs[11] = node4;
                refs[38] = new Node[4];
                refs[12] = new Node[4];
                refs[17] = new Node[3];
                refs[16] = new Node[3];
                refs[30] = new Node[5];
                refs[24] = new Node[6];
                refs[21] = new Asset[45];
                node4 = new Node(true, false);
                refs[26] = node4;
                // The children are added in the order refs[26], refs[10], refs[11]. Type 141 in
                // refs[29] is built but not added as a child here.
                Scene.addChild((Node)refs[26], this);
                Scene.addChild((Node)refs[10], this);
                Scene.addChild((Node)refs[11], this);
                node4 = new Node(141);
                refs[29] = node4;
                break;
            }

            case 156:
                Nodes.allocate((short)156, 0, 0, 0, this);
                break;

            case 158:
                Nodes.allocate((short)158, 13, 0, 2, this);
                refs[1] = null;
                refs[5] = null;
                refs[12] = null;
                refs[9] = null;
                refs[8] = null;
                refs[11] = null;
                refs[7] = null;
                refs[1] = new Cell[45];
                refs[5] = new Node[6];
                refs[12] = new Node[4];
                refs[9] = new Node[4];
                refs[8] = new Node[4];
                refs[11] = new Node[300];
                refs[7] = new Node[300];
                break;

            case 159:
                Nodes.allocate((short)159, 0, 0, 0, this);
                auxCounter = -1;
                kind = -1;
                break;

            case 160:
                Nodes.allocate((short)160, 7, 0, 0, this);
                break;

            case 163:
                Nodes.allocate((short)163, 2, 0, 10, this);
                refs[1] = null;
                refs[0] = null;
                refs[1] = new int[12];
                refs[0] = new Entry[40];
                // counters 1, 2 and 4 to 9 start at -1. counters[0] and counters[3] are left as
                // allocated.
                counters[4] = -1;
                counters[6] = -1;
                counters[1] = -1;
                counters[8] = -1;
                counters[5] = -1;
                counters[7] = -1;
                counters[2] = -1;
                counters[9] = -1;
                break;

            case 165:
                Nodes.allocate((short)165, 1, 0, 2, this);
                refs[0] = null;
                counters[0] = 32;
                break;

            case 167:
                Nodes.allocate((short)167, 2, 1, 1, this);
                Nodes.initSimple(this);
                break;

            case 168:
                Nodes.allocate((short)168, 5, 7, 0, this);
                Nodes.initActor(this);
                shortValues[4] = -1;
                break;

            case 169:
                Nodes.allocate((short)169, 6, 9, 4, this);
                Scene.attach(this);
                break;

            case 170:
                Nodes.allocate((short)170, 2, 2, 0, this);
                shortValues[1] = 255;
                break;

            case 171:
                Nodes.allocate((short)171, 17, 8, 1, this);
                Nodes.initActor(this);
                shortValues[4] = -1;
                refs[16] = null;
                refs[8] = null;
                refs[7] = null;
                refs[15] = null;
                refs[8] = new Node[9];
                shortValues[7] = 1;
                refs[7] = new Node[10];
                refs[15] = new Node[10];
                refs[16] = new Node[3];
                break;

            case 173:
                Nodes.allocate((short)173, 0, 0, 0, this);
                break;

            case 175:
                Nodes.allocate((short)175, 5, 5, 1, this);
                Nodes.initActor(this);
                refs[4] = new int[1];
                break;

            case 176:
                Nodes.allocate((short)176, 0, 0, 0, this);
                break;

            case 179:
            {
                Nodes.allocate((short)179, 4, 0, 6, this);
                refs[1] = null;
                refs[2] = null;
                counters[4] = 0;
                Asset a2 = new Asset(4);
                refs[0] = a2;
                break;
            }

            case 181:
                Nodes.allocate((short)181, 0, 0, 0, this);
                break;

            case 184:
            {
                Nodes.allocate((short)184, 2, 2, 0, this);
                refs[1] = null;
                shortValues[0] = 255;
                Node node = new Node(77);
                refs[0] = node;
                // shortValues[1] copies shortValues[0], so both start at 255.
                shortValues[1] = shortValues[0];
                // Scene.active must be non-null and have at least four references. This node
                // registers itself there before its track array exists.
                Scene.active.refs[3] = this;
                Track tracks[] = new Track[1];
                for (int k = 0; k < 1; k++)
                    tracks[k] = new Track(1);

                refs[1] = tracks;
                break;
            }

            case 189:
            {
                Nodes.allocate((short)189, 34, 8, 8, this);
                Scene.setup(5177502, this);
                refs[17] = null;
                refs[32] = null;
                refs[24] = null;
                refs[33] = null;
                refs[20] = null;
                refs[19] = null;
                refs[29] = null;
                refs[18] = null;
                refs[28] = null;
                refs[17] = new Node[24];
                refs[32] = new Node[24];
                refs[24] = new Asset[7];
                refs[33] = new Node[12];
                refs[20] = new Node[12];
                refs[19] = new Node[8];
                refs[29] = new Node[8];
                refs[18] = new Node[8];
                refs[28] = new Node[4];
                // Node(true, 141) uses a different constructor from the Node(int) call in case
                // 155.
                Node node4 = new Node(true, 141);
                refs[27] = node4;
                node4 = new Node(45);
                refs[15] = node4;
                Scene.addChild((Node)refs[15], this);
                break;
            }

            default:
                // This layout also serves every type number not listed above, so all unknown
                // numbers share an int[27] in refs[0].
                Nodes.allocate((short)192, 1, 0, 2, this);
                refs[0] = null;
                refs[0] = new int[27];
                break;
        }
    }

    /**
     * Holds the int slots, one array entry per count passed as the fourth argument to
     * Nodes.allocate.
     */
    public int counters[];
    public short kind;
    public short auxCounter;
    /**
     * Holds the short slots, sized by the third argument to Nodes.allocate. Actor types set index
     * 4 to -1 by default.
     */
    public short shortValues[];
    /**
     * Holds the reference slots, sized by the second argument to Nodes.allocate. Each type casts
     * its entries to the array or node type it stored, so a slot must always be read back as that
     * same type.
     */
    public Object refs[];
    public short kind2;
}
