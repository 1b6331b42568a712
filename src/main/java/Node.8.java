public class Node {
  public int[] counters;
  public short kind;
  public short auxCounter;
  public short[] shortValues;
  public Object[] refs;
  public short kind2;

  /**
   * type selects which kind of node is built and what link means for it. Any unlisted type builds
   * kind 49 with link as its parent.
   */
  public Node(Node link, int type) {
    switch(type) {
      case 12:
        Helper.init((short)12, 7, 9, 2, this);
        Actions.initBuffer(this);
        refs[5] = link;
        counters[1] = 16384;
        counters[0] = 131072;
        refs[6] = new Node(37);
        // Both bindings are written into the Binding at the active holder's refs[6], not into this
        // node. The first uses target's counters[3] and [4], the second its found path position.
        if (Actions.currentRoot().kind == (short)0) {
          Node active = Actions.activeNode();
          Node holder = (Node)active.refs[6];
          Node target = (Node)holder.refs[5];
          Path path = Actions.findPath(target);
          int pathX = Actions.pathX(path);
          int pathY = Actions.pathY(path);
          Helper.setBinding(target.counters[3], target.counters[4], 1, true, true, false, (Binding)holder.refs[6]);
          Helper.setBinding(pathX, pathY, 1, false, true, false, (Binding)holder.refs[6]);
        }
        break;
      case 27:
        Helper.init((short)27, 4, 0, 0, this);
        refs[3] = null;
        refs[1] = null;
        refs[2] = null;
        refs[3] = new int[12][];
        refs[1] = new Cell[5];
        refs[2] = new Cell[4];

        // Only column 0 of link's first 12 rows is copied, so link.refs[3] needs at least 12 rows.
        for(int i = 0; i < 12; ++i) {
          ((int[][])refs[3])[i] = new int[2];
          byte slot = (byte)i;
          int value = ((int[][])link.refs[3])[slot][0];
          Actions.setEntry(slot, value, this);
        }

        return;
      case 80:
        Helper.init((short)80, 14, 11, 0, this);
        Helper.initCells(this);
        refs[9] = new Binding(link, 1);
        refs[6] = new Node(57);
        refs[8] = new Node(62);
        shortValues[10] = 1;
        refs[12] = new Node(91);
        shortValues[9] = 1;
        break;
      case 95: {
        Helper.init((short)95, 9, 0, 2, this);
        refs[1] = null;
        refs[1] = new Mask[300];
        // kind holds the mask count here. It must not exceed 300, and link must hold at least that
        // many masks.
        kind = (short)Helper.countOf(link);
        refs[2] = new Counter(3);
        refs[3] = new Counter(7);
        refs[4] = new Counter(5);
        refs[5] = new Counter(0);
        refs[6] = new Counter(4);
        refs[7] = new Counter(2);
        refs[8] = new Counter(1);
        refs[0] = new Node(4);

        for(int i = 0; i < kind; ++i) {
          ((Mask[])refs[1])[i] = new Mask(((Mask[])link.refs[1])[i], 2);
        }

        return;
      }
      case 104:
        Helper.init((short)104, 11, 0, 1, this);
        refs[10] = null;
        refs[0] = null;
        counters[0] = link.counters[0];
        // refs[2] and refs[3] are deep copies built through the 95 and 27 constructors, and
        // refs[4] is shared with link. refs[1] comes from the active node, not from link.
        refs[2] = new Node((Node)link.refs[2], 95);
        refs[4] = (Node)link.refs[4];
        refs[1] = Helper.newNodeFrom(Actions.activeNode());
        refs[8] = new Node(103);
        refs[9] = new Node(103);
        refs[7] = new Node(103);
        refs[6] = new Node(153);
        refs[10] = new int[4];
        refs[3] = new Node((Node)link.refs[3], 27);
        refs[0] = new boolean[45];

        for(int i = 0; i < 45; ++i) {
          ((boolean[])refs[0])[i] = ((boolean[])link.refs[0])[i];
        }

        Node root = Helper.createRoot();
        Node counterNode = (Node)refs[6];
        // The counter is 8 when the created node is a root, otherwise countFor(2, root).
        int count = Helper.isRoot(root) ? 8 : Actions.countFor(2, root);
        counterNode.counters[0] = count;

        for(int i = 0; i < 4; ++i) {
          ((int[])refs[10])[i] = 0;
        }

        return;
      case 107:
        Helper.init((short)107, 3, 0, 2, this);
        refs[2] = null;
        refs[1] = link;
        refs[0] = new Node(171);
        refs[2] = new int[10];
        Helper.link(this, (Node)refs[0]);
        Helper.attachSelf(this);
        return;
      case 115:
        Helper.init((short)115, 7, 0, 1, this);
        auxCounter = 3;
        refs[6] = link;
        refs[5] = new Node(106);
        counters[0] = 9;
        refs[3] = new Node(94);
        refs[2] = new Node(119);
        Helper.link(this, (Node)refs[2]);
        return;
      case 123:
        Helper.init((short)123, 3, 0, 0, this);
        return;
      case 136:
        Helper.init((short)136, 1, 0, 3, this);
        counters[2] = -1;
        counters[1] = -1;
        counters[0] = -1;
        refs[0] = link;
        Helper.link(this, link);
        return;
      case 145:
        Helper.init((short)145, 3, 0, 2, this);
        Helper.attachIndex(link, -1, this);
        break;
      case 182:
        Helper.init((short)182, 4, 0, 0, this);
        refs[3] = null;
        refs[0] = Helper.newNodeFrom(Actions.activeNode());
        refs[1] = link;
        refs[3] = new Node[3];
        refs[2] = new Node(Actions.rowOf(Helper.createRoot()), (Node)refs[0], (Node)refs[1], true);

        for(int i = 0; i < 3; ++i) {
          ((Node[])refs[3])[i] = new Node(i, (Node)refs[0], (Node)refs[1], true);
        }

        return;
      case 187:
        Helper.init((short)187, 0, 0, 0, this);
        return;
      default:
        Helper.init((short)49, 4, 7, 0, this);
        Helper.reset(this);
        shortValues[4] = -1;
        Actions.attachParent(link, this);
        return;
    }

  }

  public Node(Node link, Container container, int type) {
    switch(type) {
      case 1:
        Helper.init((short)1, 7, 7, 0, this);
        Helper.attach(link, container, this);
        break;
      case 8:
        Helper.init((short)8, 4, 14, 0, this);
        Helper.attach(link, container, this);
        break;
      case 61:
        Helper.init((short)61, 4, 7, 0, this);
        Helper.attach(link, container, this);
        break;
      case 138:
        Helper.init((short)138, 4, 9, 0, this);
        Helper.attach(link, container, this);
        break;
      case 166:
        Helper.init((short)166, 4, 5, 0, this);
        Helper.attach(link, container, this);
        break;
      // Any unlisted type builds kind 180.
      default:
        Helper.init((short)180, 4, 14, 0, this);
        Helper.attach(link, container, this);
    }
  }

  /**
   * This is the same setup as type 145 in the two-argument constructor, but with a caller-chosen
   * index instead of -1.
   */
  public Node(Node link, int index, int extra) {
    Helper.init((short)145, 3, 0, 2, this);
    Helper.attachIndex(link, index, this);
  }

  public Node(Node link, boolean auxEnabled, boolean kindEnabled) {
    Helper.init((short)60, 3, 0, 0, this);
    refs[2] = null;
    refs[0] = null;
    refs[1] = link;
    auxCounter = (short)(auxEnabled?1:0);
    // kind is a 0/1 flag here, not a node kind.
    kind = (short)(kindEnabled?1:0);
    refs[2] = new Node[3];
    refs[0] = new Node[3];
  }

  public Node getParent() {
    return (Node)this.refs[1];
  }

  /**
   * This returns the same refs[1] as getParent.
   */
  public Node getLinked() {
    return (Node)this.refs[1];
  }

  public Node(Node link, Tile tile, Cell cell, short x, short y, short width, short height, byte priority) {
    Helper.init((short)146, 6, 9, 1, this);
    Helper.reset(this);
    shortValues[7] = 1;
    Actions.attachParent(link, this);
    Actions.setBounds(x, y, width, height, this);
    Helper.attachTile(tile, this);
    Actions.setCell(cell, this);
    Actions.setPriority(priority, this);
  }

  public Node(Cell cell, Node[] nodes, int value, int extra) {
    Helper.init((short)68, 2, 0, 2, this);
    refs[0] = null;
    refs[1] = new Cell(cell, 4);
    counters[0] = value;
    refs[0] = nodes;
  }

  /**
   * This builds the type 104 layout from scratch. refs[2] stays null and the refs[6] counter is
   * not set here unless populate is true.
   */
  public Node(int index, Node parent, Node target, boolean populate) {
    Helper.init((short)104, 11, 0, 1, this);
    refs[10] = null;
    refs[0] = null;
    counters[0] = index;
    refs[2] = populate?new Node(95):null;
    refs[4] = target;
    refs[1] = parent;
    refs[8] = new Node(103);
    refs[9] = new Node(103);
    refs[7] = new Node(103);
    refs[6] = new Node(153);
    refs[10] = new int[4];
    refs[3] = new Node(27);
    refs[0] = new boolean[45];

    for(int i = 0; i < ((boolean[])refs[0]).length; ++i) {
      ((boolean[])refs[0])[i] = false;
    }

    if(populate) {
      Node root = Helper.createRoot();
      Node counterNode = (Node)refs[6];
      int count = Helper.isRoot(root)?8:Actions.countFor(2, root);
      counterNode.counters[0] = count;
    }

    for(int i = 0; i < 4; ++i) {
      ((int[])refs[10])[i] = 0;
    }

  }

  // Handles an event for this node according to its kind; returns whether it was consumed.
  public boolean visit(Node link, int event, int detail) {
    // Dispatch is on kind2, not kind. kind holds a mask count for type 95 and a 0/1 flag in the
    // boolean constructor.
    switch(kind2) {
      case 6:
      case 7:
      case 35:
      case 70:
      case 81:
      case 84:
      case 114:
      case 155:
      case 157:
      case 172:
      case 189:
        return Helper.visitNode(link, event, detail, this);
      case 12:
      case 44:
      case 46:
      case 51:
      case 80:
      case 82:
      case 99:
      case 119:
      case 141:
      case 169:
      case 171:
        return ((Node)refs[4]).visit(link, event, detail);
      case 15:
        if(event == -128) {
          Actions.clear((Node)refs[19]);
        }

        if(event == 1) {
          switch(detail) {
            case 0:
              // Sprite rows come four per item and the last row of each group is used, so item 2
              // reads row 11.
              Helper.drawSprite(((byte[][])refs[10])[counters[7] * 4 + 3], ((Sprite[])refs[15])[counters[7]]);
              Actions.unlock((Node)refs[25]);
              if(shortValues[0] == 0) {
                Actions.push((Node)refs[8]);
              }

              shortValues[3] = 0;
              break;
            case 1:
              Helper.selectItem(counters[7], this);
              break;
            case 2:
              if(shortValues[3] == 0) {
                Actions.push((Node)refs[8]);
              }

              shortValues[0] = 0;
          }
        }

        // A new transition starts only when both flags are 0 and the selection has changed. Event
        // 1 with detail 0 clears shortValues[3], and with detail 2 clears shortValues[0].
        if(event == -125 && shortValues[0] == 0 && shortValues[3] == 0) {
          int selected = ((Node)refs[8]).counters[2];
          if(selected != counters[7]) {
            Helper.setFlag(false, (Node)refs[13]);
            int current = counters[7];
            // current is read before counters[7] is overwritten below. For example, moving from
            // item 2 to item 5 keyframes from (refs[27][2], refs[28][2]) at time 0 to
            // (refs[27][5], refs[28][5]) at time 500.
            int[] from = new int[]{((int[])refs[27])[current], ((int[])refs[28])[current]};
            int[] to = new int[]{((int[])refs[27])[selected], ((int[])refs[28])[selected]};
            Actions.setKeyframe(0, (short)0, from, (short[])refs[29]);
            Actions.setKeyframe(1, (short)500, to, (short[])refs[29]);
            Actions.push(Actions.newTrack());
            // Setting shortValues[0] blocks further transitions until event 1 with detail 2 clears
            // it.
            shortValues[0] = 1;
            ((Node)refs[22]).counters[1] = 500;
            ((Node)refs[22]).refs[0] = (Node)refs[1];
            ((Node)refs[22]).counters[0] = 1;
            Helper.refresh((Node)refs[22]);
            counters[7] = selected;
            Helper.markDirty(this);
          }
        }

        // The child in refs[12] gets the event first. Because of short-circuiting, dispatch runs
        // only if the child declines.
        if((Node)refs[12] != null && ((Node)refs[12]).visit(link, event, detail) || Actions.dispatch(link, event, detail, this)) {
          return true;
        }

        return false;
      case 20:
      case 74:
      case 87:
      case 89:
      case 132:
      case 149:
      case 152:
      case 162:
        return Actions.handleAction(link, event, detail, this);
      case 21:
        return (Node)refs[9] != null && Actions.checkAction(link, event, detail, (Node)refs[9])?true:Helper.visitNode(link, event, detail, this);
      case 26:
      case 66:
        return Actions.checkAction(link, event, detail, (Node)Helper.lookup(4, (Node)refs[4]))?true:Actions.dispatch(link, event, detail, this);
      case 40: {
        boolean handled = Actions.dispatch(link, event, detail, this);
        if(event == -127 && detail == 1) {
          int index = ((Node)refs[13]).counters[2];
          // Activation needs event -127 with detail 1, an index other than -1, and link being the
          // node at that index. The method still returns the dispatch result.
          if(index != -1 && link == Helper.findNode(index, (Node)refs[13]) && shortValues[0] != 0) {
            Helper.activate(index, shortValues[0] != 0, this);
          }
        }

        return handled;
      }
      case 45: {
        // With no node in refs[1], the event is refused without touching the owner.
        if((Node)refs[1] == null) {
          return false;
        }

        Node owner = (Node)refs[0];
        // Loop changes need an owner with refs[5] set. Detail 1 turns looping on and detail 2
        // turns it off, and both drop owner.refs[6].
        if((Node)owner.refs[5] != null && (event == -119 || event == -125)) {
          if(detail == 2) {
            Actions.setLoop(false, owner);
            Helper.clearLink(null, owner);
            owner.refs[6] = null;
          } else if(detail == 1) {
            Actions.setLoop(true, owner);
            Helper.clearLink(null, owner);
            owner.refs[6] = null;
          }
        }

        return Actions.checkAction(link, event, detail, (Node)refs[1])?true:false;
      }
      case 50:
      case 67:
      case 90:
      case 133:
      case 134:
      case 147:
      case 161:
      case 190:
      case 191:
        return Actions.dispatch(link, event, detail, this);
      case 85:
        if(event == -109) {
          // Event -109 is always consumed after the push, the commit and both flushes. Every other
          // event is refused.
          Actions.push(this);
          Actions.commit(this);
          Actions.flush();
          Actions.flush(Actions.pending);
          return true;
        }

        return false;
      case 96:
        if(event == 1) {
          boolean toggled = false;
          // This flips shortValues[8]: 0 becomes 1 and any other value becomes 0. The event is
          // forwarded to refs[4] either way.
          if(shortValues[8] == 0) {
            toggled = true;
          }

          shortValues[8] = (short)(toggled?1:0);
        }

        return ((Node)refs[4]).visit(link, event, detail);
      case 108: {
        boolean handled = Actions.dispatch(link, event, detail, this);
        // Placement happens only when dispatch declined. The instanceof test also rejects a null
        // link.
        if(!handled && event == -128 && link instanceof Node && Actions.sameKind(((Node)link).kind2, (short)78) && detail == 1) {
          Actions.placeAt(Actions.indexOf((byte)link.shortValues[10]), this);
          return true;
        }

        return handled;
      }
      case 121: {
        boolean handled = Actions.dispatch(link, event, detail, this);
        if(event == -127 && link instanceof Node && Actions.sameKind(((Node)link).kind2, (short)78)) {
          // The byte cast compares only the low 8 bits, so a stored 255 also counts as -1.
          if((byte)link.shortValues[4] == -1) {
            ((Node)refs[6]).setActive(detail == 1);
          }
        } else if(event == -111 && detail == 1) {
          Node found = Helper.findNode(link.counters[2], link);
          if((byte)found.shortValues[4] != -1) {
            // Here checkValue decides the result and overrides whatever dispatch returned.
            return this.checkValue((byte)found.shortValues[10]);
          }
        }

        return handled;
      }
      case 122:
        return (Node)refs[15] != null && ((Node)refs[15]).visit(link, event, detail)?true:(Helper.visitNode(link, event, detail, this)?true:false);
      case 144:
        return (Node)refs[10] != null && ((Node)refs[10]).visit(link, event, detail)?true:(Actions.dispatch(link, event, detail, this)?true:false);
      case 151:
        return (Node)refs[15] != null && Actions.checkAction(link, event, detail, (Node)refs[15])?true:(Actions.dispatch(link, event, detail, this)?true:false);
      default:
        return false;
    }
  }
}
