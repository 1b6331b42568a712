import java.util.Vector;

/**
 * A node whose kind-specific state lives in the counters and refs slots. What each slot means
 * depends on the kind, so the same index holds different things in different cases.
 */
public class Node
{

    public int[] counters;
    public short kind;
    public short[] shortValues;
    public Object[] refs;
    public short kind2;


    // releases the references this node holds, depending on its kind
    public void releaseReferences()
    {
        // The dispatch is on kind2, not kind. Each case drops the references that kind owns,
        // releasing child nodes recursively or handing them to Helper or Actions.
        switch(this.kind2)
        {
            case 1:
            {
                Actions.unregister(this);
                Actions.detach(null, this);
                this.refs[3] = null;
            }
            break;

            case 5:
            {
                if(((Node)this.refs[1]) != null)
                {
                    Helper.disposeList(((Node)this.refs[1]));
                    this.refs[1] = null;
                }
                if(((Node)this.refs[2]) != null)
                {
                    Actions.detach(null, ((Node)this.refs[2]));
                    this.refs[2] = null;
                }
                if(((Node)this.refs[0]) != null)
                {
                    Helper.free(((Node)this.refs[0]));
                    this.refs[0] = null;
                }
            }
            break;

            case 6:
            {
                this.refs[24] = null;
                if(((Node)this.refs[25]) != null)
                {
                    ((Node)this.refs[25]).releaseReferences();
                    this.refs[25] = null;
                }
                this.refs[27] = null;
                this.refs[28] = null;
                this.refs[26] = null;
                Actions.disposeView(this);
            }
            break;

            case 7:
            {
                this.refs[10] = null;
                Helper.recycle(this);
            }
            break;

            case 13:
            {
                if(((Node)this.refs[1]) != null)
                {
                    ((Node)this.refs[1]).releaseReferences();
                    this.refs[1] = null;
                }
                this.refs[0] = null;
                this.refs[4] = null;
                this.refs[8] = null;
                this.refs[7] = null;
                this.refs[2] = null;
                this.refs[3] = null;
                if(((Node)this.refs[6]) != null)
                {
                    Helper.free(((Node)this.refs[6]));
                    this.refs[6] = null;
                }
                if(((Node)this.refs[5]) != null)
                {
                    Helper.free(((Node)this.refs[5]));
                    this.refs[5] = null;
                }
            }
            break;

            case 15:
            {
                if(((Node)this.refs[22]) != null)
                {
                    Actions.removeLayer(true, ((Node)this.refs[22]));
                    this.refs[22] = null;
                }
                if(((Node)this.refs[24]) != null)
                {
                    Actions.removeLayer(true, ((Node)this.refs[24]));
                    this.refs[24] = null;
                }
                if(((Node)this.refs[23]) != null)
                {
                    Actions.removeLayer(true, ((Node)this.refs[23]));
                    this.refs[23] = null;
                }
                // refs[10], refs[15] and refs[16] must be non-null arrays here, since their
                // lengths are read without a check.
                for(int i = 0; i < ((byte[][])this.refs[10]).length; i++)
                {
                    ((byte[][])this.refs[10])[i] = null;
                }
                for(int i = 0; i < ((Sprite[])this.refs[15]).length; i++)
                {
                    ((Sprite[])this.refs[15])[i] = null;
                }
                for(int i = 0; i < ((Cell[])this.refs[16]).length; i++)
                {
                    ((Cell[])this.refs[16])[i] = null;
                }
                this.refs[14] = null;
                this.refs[29] = null;
                this.refs[25] = null;
                this.refs[13] = null;
                this.refs[20] = null;
                this.refs[21] = null;
                this.refs[18] = null;
                this.refs[26] = null;
                Actions.recycle(this);
            }
            break;

            case 20:
            {
                ((Node)this.refs[13]).releaseReferences();
                Actions.detach(null, ((Node)this.refs[13]));
                ((Node)this.refs[14]).clear();
                for(int i = 0; i < ((Cell[])this.refs[10]).length; i++)
                {
                    ((Cell[])this.refs[10])[i] = null;
                }
                Helper.free(((Node)this.refs[12]));
                this.refs[12] = null;
                this.refs[9] = null;
                Actions.dispose(this);
            }
            break;

            case 21:
            {
                this.refs[9] = null;
                this.refs[10] = null;
                Helper.recycle(this);
            }
            break;

            case 22:
            {
                if(((Node)this.refs[1]) != null)
                {
                    ((Node)this.refs[1]).releaseReferences();
                    this.refs[1] = null;
                }
                this.refs[0] = null;
                Helper.free(((Node)this.refs[2]));
                this.refs[2] = null;
            }
            break;

            case 26:
            case 66:
            {
                this.refs[12] = null;
                Actions.recycle(this);
            }
            break;

            case 35:
            {
                Helper.recycle(this);
            }
            break;

            case 40:
            {
                // Four groups of three cells: cell = 3*i + j runs 0..11, and each cell owns two
                // slots at 2*cell and 2*cell+1, giving 0..23. That matches the 24-slot loop over
                // refs[17] above. For example, i=2, j=1 gives cell 7 and slots 14 and 15.
                if(((Node[])this.refs[11]) != null)
                {
                    // The loop bound is counters[7], not the array length, so only the first
                    // counters[7] slots are cleared. The count is then reset to 0 so it no longer
                    // describes the dropped array.
                    for(int i = 0; i < this.counters[7]; i++)
                    {
                        ((Node[])this.refs[11])[i] = null;
                    }
                }
                this.refs[11] = null;
                this.counters[7] = 0;
                Actions.recycle(this);
            }
            break;

            case 43:
            {
                // A queued node is removed from the vector at root refs[5] and keeps refs[3].
                // Otherwise only refs[3] is dropped. In both cases kind is reset to 0.
                boolean queued = Helper.isQueued(this);
                if(queued)
                {
                    ((Vector)Actions.root.refs[5]).removeElement(this);
                    this.kind = 0;
                }
                else
                {
                    this.refs[3] = null;
                    this.kind = 0;
                }
            }
            break;

            case 44:
            {
                this.refs[10] = null;
                this.refs[5] = null;
                this.refs[6] = null;
                this.refs[12] = null;
                if(((Node)this.refs[11]) != null)
                {
                    Helper.disposeList(((Node)this.refs[11]));
                    this.refs[11] = null;
                }
                if(((Node)this.refs[13]) != null)
                {
                    Actions.detach(null, ((Node)this.refs[13]));
                    this.refs[13] = null;
                }
                for(int i = 0; i < ((Cell[])this.refs[7]).length; i++)
                {
                    ((Cell[])this.refs[7])[i] = null;
                }
                if(((Node)this.refs[8]) != null)
                {
                    Helper.free(((Node)this.refs[8]));
                    this.refs[8] = null;
                }
            }
            break;

            case 45:
            {
                // refs[0] is assumed non-null. It is unlinked and loses its refs[6] before this
                // node drops refs[1].
                Node item = ((Node)this.refs[0]);
                Helper.link(null, item);
                item.refs[6] = null;
                this.refs[1] = null;
            }
            break;

            case 50:
            {
                // The child in nodeB.refs[6] is stopped first and then attached back to nodeB.
                if(((Node)this.refs[1]) != null)
                {
                    Node nodeB = ((Node)this.refs[1]);
                    Actions.stop(((Node)nodeB.refs[6]));
                    Actions.attach(nodeB, ((Node)nodeB.refs[6]));
                }
                Actions.recycle(this);
            }
            break;

            case 57:
            {
                ((Node)this.refs[0]).releaseReferences();
                ((Node)this.refs[1]).releaseReferences();
                this.refs[2] = null;
            }
            break;

            case 58:
            {
                if(((Node)this.refs[0]) != null)
                {
                    Helper.free(((Node)this.refs[0]));
                }
                this.refs[1] = null;
                this.refs[0] = null;
            }
            break;

            case 60:
            {
                // Three fixed slots. Entries in refs[0] are released recursively, while entries in
                // refs[2] are only detached. Each slot is nulled after its entry is handled.
                for(int i = 0; i < 3; i++)
                {
                    Node item = ((Node[])this.refs[0])[i];
                    if(item != null)
                    {
                        item.releaseReferences();
                        ((Node[])this.refs[0])[i] = null;
                    }
                    item = ((Node[])this.refs[2])[i];
                    if(item != null)
                    {
                        {
                            Actions.detach(null, item);
                        }
                        ((Node[])this.refs[2])[i] = null;
                    }
                }
            }
            break;

            case 62:
            {
                for(int i = 0; i < ((Level[])this.refs[1]).length; i++)
                {
                    ((Level[])this.refs[1])[i] = null;
                }
                if(((Node)this.refs[2]) != null)
                {
                    Helper.free(((Node)this.refs[2]));
                }
                this.refs[2] = null;
                this.refs[3] = null;
                this.refs[0] = null;
            }
            break;

            case 67:
            {
                Actions.recycle(this);
            }
            break;

            case 70:
            {
                this.refs[13] = null;
                this.refs[10] = null;
                Helper.recycle(this);
            }
            break;

            case 87:
            case 74:
            case 89:
            case 132:
            case 152:
            case 162:
            {
                Actions.dispose(this);
            }
            break;

            case 80:
            {
                ((Node)this.refs[5]).releaseReferences();
                Actions.stop(this);
                ((Node)this.refs[8]).releaseReferences();
                ((Node)this.refs[6]).releaseReferences();
                ((Node)this.refs[12]).releaseReferences();
                this.refs[13] = null;
                this.refs[11] = null;
                ((TaskItem)this.refs[9]).owner = null;
                this.refs[7] = null;
                if(((Node)this.refs[10]) != null)
                {
                    Helper.free(((Node)this.refs[10]));
                    this.refs[10] = null;
                }
            }
            break;

            case 81:
            {
                Actions.disable(this);
                Actions.disposeView(this);
            }
            break;

            case 82:
            {
                ((Node)this.refs[5]).releaseReferences();
            }
            break;

            case 83:
            {
                // The short array is zeroed in place rather than dropped, so refs[4] still holds
                // the same array afterwards.
                for(int i = 0; i < ((short[])this.refs[4]).length; i++)
                {
                    ((short[])this.refs[4])[i] = 0;
                }
                if(((Node)this.refs[1]) != null)
                {
                    Helper.free(((Node)this.refs[1]));
                    this.refs[1] = null;
                }
            }
            break;

            case 84:
            {
                for(int i = 0; i < ((Node[])this.refs[10]).length; i++)
                {
                    ((Node[])this.refs[10])[i] = null;
                }
                this.refs[9] = null;
                if(((Node)this.refs[11]) != null)
                {
                    Helper.disposeList(((Node)this.refs[11]));
                    this.refs[11] = null;
                }
                Helper.recycle(this);
            }
            break;

            case 191:
            case 90:
            case 147:
            case 161:
            {
                this.refs[8] = null;
                Actions.close(this);
            }
            break;

            case 91:
            {
                Node item = Actions.lookup(Actions.current());
                item = (Node)item.refs[5];
                if(item != null)
                {
                    // Walks the first counters[3] segments of the current node's refs[5] and
                    // unloads each resource. A null refs[5] skips the unloading.
                    for(int i = 0; i < item.counters[3]; i++)
                    {
                        Segment segment = ((Segment[])item.refs[0])[i];
                        Helper.unload(segment.resource);
                    }
                }
                this.refs[1] = null;
                if(((Node)this.refs[0]) != null)
                {
                    Helper.free(((Node)this.refs[0]));
                    this.refs[0] = null;
                }
            }
            break;

            // Nothing to release for these kinds. Listing them keeps them out of the default
            // branch, which would detach the node.
            case 92:
            case 187:
            {
            }
            break;

            case 94:
            {
                Buffer buffer = (Buffer)this.refs[1];
                {
                    // With flags == 0 the buffer's data and node are dropped before it is
                    // returned. Otherwise it is returned as is. Both paths end in
                    // Actions.releaseBuffer.
                    if(buffer.flags == 0)
                    {
                        buffer.data = null;
                        if(buffer.node != null)
                        {
                            Helper.free(buffer.node);
                            buffer.node = null;
                        }
                        Actions.releaseBuffer(buffer);
                    }
                    else
                    {
                        Actions.releaseBuffer(buffer);
                    }
                }
                Buffer bufferB = (Buffer)this.refs[2];
                {
                    if(bufferB.flags == 0)
                    {
                        bufferB.data = null;
                        if(bufferB.node != null)
                        {
                            Helper.free(bufferB.node);
                            bufferB.node = null;
                        }
                        Actions.releaseBuffer(bufferB);
                    }
                    else
                    {
                        Actions.releaseBuffer(bufferB);
                    }
                }
            }
            break;

            case 96:
            {
                Actions.stop(this);
                Helper.stopSounds(this);
                this.refs[8] = null;
                this.refs[17] = null;
                this.refs[16] = null;
                if(((Node)this.refs[9]) != null)
                {
                    Actions.stop(((Node)this.refs[9]));
                    this.refs[9] = null;
                }
                Helper.free(((Node)this.refs[14]));
                this.refs[14] = null;
                if(((Node)this.refs[19]) != null)
                {
                    Helper.disposeList(((Node)this.refs[19]));
                    this.refs[19] = null;
                }
                this.refs[21] = null;
                this.refs[22] = null;
                ((Node)this.refs[5]).releaseReferences();
            }
            break;

            case 104:
            {
                Node item = ((Node)this.refs[3]);
                // Fixed bounds of 5 and 4 assume refs[3] holds Cell arrays of at least those sizes
                // in refs[1] and refs[2].
                for(int i = 0; i < 5; i++)
                {
                    ((Cell[])item.refs[1])[i] = null;
                }
                item.refs[0] = null;
                for(int i = 0; i < 4; i++)
                {
                    ((Cell[])item.refs[2])[i] = null;
                }
                Helper.free(((Node)this.refs[5]));
                this.refs[5] = null;
            }
            break;

            case 108:
            case 121:
            case 190:
            case 134:
            {
                Actions.recycle(this);
            }
            break;

            case 109:
            {
                // This must be read before the loop below nulls refs[3][1]. Otherwise the refs[3]
                // entries would not be stopped and cleared.
                boolean hasSecond = ((Node[])this.refs[3])[1] != null;
                // counters[2] is zeroed before update(0, 0), so the update runs with the counter
                // already reset.
                if(((Node[])this.refs[4])[1] != null)
                {
                    ((Node[])this.refs[4])[1].counters[2] = 0;
                    ((Node[])this.refs[4])[1].update(0, 0);
                }
                if(hasSecond)
                {
                    ((Node[])this.refs[3])[1].counters[2] = 0;
                    ((Node[])this.refs[3])[1].update(0, 0);
                }
                for(int i = 0; i < 2; i++)
                {
                    ((Node[])this.refs[1])[i] = null;
                    ((Node[])this.refs[0])[i] = null;
                    if(((Node[])this.refs[4])[i] != null)
                    {
                        Actions.stop(((Node[])this.refs[4])[i]);
                        ((Node[])this.refs[4])[i] = null;
                        // refs[3][i] is stopped and cleared only when refs[4][i] was non-null and
                        // slot 1 of refs[3] was occupied at entry. Otherwise the refs[3] entries
                        // are left in place.
                        if(hasSecond)
                        {
                            Actions.stop(((Node[])this.refs[3])[i]);
                            ((Node[])this.refs[3])[i] = null;
                        }
                    }
                }
                this.refs[6] = null;
                if(((Node)this.refs[2]) != null)
                {
                    Helper.free(((Node)this.refs[2]));
                    this.refs[2] = null;
                }
            }
            break;

            case 114:
            {
                // Only the first counters[2] slots are visited. Each non-null entry is released,
                // and the same index in refs[19] is cleared with it.
                for(int i = 0; i < this.counters[2]; i++)
                {
                    if(((Node[])this.refs[14])[i] != null)
                    {
                        ((Node[])this.refs[14])[i].releaseReferences();
                        ((Node[])this.refs[14])[i] = null;
                        ((Node[])this.refs[19])[i] = null;
                    }
                }
                this.refs[15] = null;
                this.refs[16] = null;
                this.refs[13] = null;
                this.refs[10] = null;
                Helper.recycle(this);
            }
            break;

            case 116:
            {
                this.refs[0] = null;
                if(((Node)this.refs[2]) != null)
                {
                    Helper.free(((Node)this.refs[2]));
                    this.refs[2] = null;
                }
            }
            break;

            case 122:
            {
                Helper.bind((Node)null, ((Node)this.refs[16]));
                this.refs[19] = null;
                this.refs[22] = null;
                this.refs[24] = null;
                this.refs[16] = null;
                this.refs[15] = null;
                this.refs[21] = null;
                Helper.free(((Node)this.refs[18]));
                this.refs[18] = null;
                Actions.disposeScreen(this);
            }
            break;

            case 123:
            {
                if(((Node)this.refs[2]) != null)
                {
                    Actions.detach(null, ((Node)this.refs[2]));
                }
                this.refs[2] = null;
                this.refs[1] = null;
                if(((Node)this.refs[0]) != null)
                {
                    Helper.free(((Node)this.refs[0]));
                    this.refs[0] = null;
                }
            }
            break;

            case 133:
            {
                Actions.close(this);
            }
            break;

            case 144:
            {
                if(((Node)this.refs[13]) != null)
                {
                    Actions.detach(null, ((Node)this.refs[13]));
                    this.refs[13] = null;
                }
                this.refs[14] = null;
                if(((Node)this.refs[11]) != null)
                {
                    Helper.free(((Node)this.refs[11]));
                    this.refs[11] = null;
                }
                this.refs[15] = null;
                this.refs[8] = null;
                Actions.close(this);
            }
            break;

            case 149:
            {
                if(((Node)this.refs[10]) != null)
                {
                    // The visibility and active checks run while refs[10] is still in place,
                    // before it is stopped, released and detached below.
                    if(Helper.isVisible(((Node)this.refs[10])) && Actions.isActive(((Node)this.refs[9])))
                    {
                        Helper.setPaused(false, this);
                    }
                    Actions.stop(((Node)this.refs[10]));
                    ((Node)this.refs[10]).releaseReferences();
                    Actions.detach(null, ((Node)this.refs[10]));
                }
                Actions.removeListeners(this);
                Helper.removeHandlers(this);
                Actions.clearTimers(this);
                ((Node)this.refs[17]).clear();
                if(((Entry)this.refs[14]) != null)
                {
                    Actions.removeEntry(((Entry)this.refs[14]), this);
                    this.refs[14] = null;
                }
                Helper.clearEffects(this);
                ((Node)this.refs[8]).clear();
                this.refs[18] = null;
                Node item = (Node)((Node)Actions.getScreen().refs[10]).refs[9];
                // Helper.reset, refresh and setOwner act on the screen's refs[10].refs[9] node
                // only when refs[16] is set. Actions.dispose runs last in either case.
                if(((Node)this.refs[16]) != null)
                {
                    Helper.reset(item);
                    Actions.refresh(item);
                    Actions.setOwner((Node)null, item);
                    Helper.free(((Node)this.refs[16]));
                }
                Actions.dispose(this);
            }
            break;

            case 151:
            {
                this.refs[8] = null;
                this.refs[15] = null;
                // counters[7] is set to -1 before the slots are released.
                this.counters[7] = (0-1);
                // Only the first 5 slots of refs[12] are released recursively, with the matching
                // refs[18] slots. The full loop below then clears every refs[18] slot, including
                // any beyond 5.
                for(int i = 0; i < 5; i++)
                {
                    if(((Node[])this.refs[12])[i] != null)
                    {
                        ((Node[])this.refs[12])[i].releaseReferences();
                        ((Node[])this.refs[12])[i] = null;
                        ((Node[])this.refs[18])[i] = null;
                    }
                }
                for(int i = 0; i < ((Node[])this.refs[18]).length; i++)
                {
                    ((Node[])this.refs[18])[i] = null;
                }
                for(int i = 0; i < ((Node[])this.refs[17]).length; i++)
                {
                    ((Node[])this.refs[17])[i] = null;
                }
                Actions.recycle(this);
            }
            break;

            case 155:
            {
                Helper.link(null, ((Node)this.refs[29]));
                this.refs[29] = null;
                Helper.bind((Node)null, ((Node)this.refs[10]));
                this.refs[10] = null;
                Helper.bind((Node)null, ((Node)this.refs[11]));
                this.refs[11] = null;
                this.refs[33] = null;
                this.refs[35] = null;
                this.refs[28] = null;
                this.refs[18] = null;
                this.refs[34] = null;
                this.refs[37] = null;
                this.refs[27] = null;
                this.refs[14] = null;
                // Four fixed slots in refs[12] are released recursively. The arrays in refs[38],
                // refs[17], refs[16] and refs[30] are then cleared over their full length.
                for(int i = 0; i < 4; i++)
                {
                    if(((Node[])this.refs[12])[i] != null)
                    {
                        ((Node[])this.refs[12])[i].releaseReferences();
                        ((Node[])this.refs[12])[i] = null;
                    }
                }
                for(int i = 0; i < ((Node[])this.refs[38]).length; i++)
                {
                    ((Node[])this.refs[38])[i] = null;
                }
                for(int i = 0; i < ((Node[])this.refs[17]).length; i++)
                {
                    ((Node[])this.refs[17])[i] = null;
                }
                for(int i = 0; i < ((Node[])this.refs[16]).length; i++)
                {
                    ((Node[])this.refs[16])[i] = null;
                }
                for(int i = 0; i < ((Node[])this.refs[30]).length; i++)
                {
                    ((Node[])this.refs[30])[i] = null;
                }
                this.refs[19] = null;
                this.refs[20] = null;
                if(((Node)this.refs[31]) != null)
                {
                    Helper.disposeList(((Node)this.refs[31]));
                    this.refs[31] = null;
                }
                this.refs[39] = null;
                this.refs[32] = null;
                // The item loses refs[3] and is released under its own counters[0] before this
                // node drops it.
                if(((Node)this.refs[13]) != null)
                {
                    Node item = ((Node)this.refs[13]);
                    item.refs[3] = null;
                    Actions.release(item.counters[0], item);
                    this.refs[13] = null;
                }
                this.refs[15] = null;
                this.refs[36] = null;
                Helper.free(((Node)this.refs[23]));
                this.refs[23] = null;
                Helper.free(((Node)this.refs[22]));
                this.refs[22] = null;
                Helper.recycle(this);
            }
            break;

            case 157:
            {
                Actions.disposeView(this);
            }
            break;

            case 158:
            {
                this.refs[2] = null;
                for(int i = 0; i < 4; i++)
                {
                    if(((Node[])this.refs[8])[i] != null)
                    {
                        ((Node[])this.refs[8])[i].releaseReferences();
                    }
                }
                // Fixed bounds of 4 and 300 assume refs[8] and refs[7] have at least that many
                // slots. These entries are released but not cleared from their arrays.
                for(int i = 0; i < 300; i++)
                {
                    if(((Node[])this.refs[7])[i] != null)
                    {
                        ((Node[])this.refs[7])[i].releaseReferences();
                    }
                }
                if(((Node)this.refs[3]) != null)
                {
                    Helper.free(((Node)this.refs[3]));
                    this.refs[3] = null;
                }
                this.refs[0] = null;
                for(int i = 0; i < ((Slot[])this.refs[1]).length; i++)
                {
                    ((Slot[])this.refs[1])[i] = null;
                }
                if(((Node)this.refs[6]) != null)
                {
                    // The base is computed once from refs[6] before walking its list. refs[6] must
                    // stay set until the loop finishes, which is why it is cleared only at the end
                    // of this case.
                    int base = Actions.baseIndex(((Node)this.refs[6]));
                    // frees the node stored for each key in the linked list
                    for(Link link = (Link)((Node)((Node)this.refs[6]).refs[7]).refs[0]; link != null; link = link.next)
                    {
                        // Each key in the list maps, through the base, to one index in refs[5].
                        // That slot is nulled before its node is freed, so refs[5] never holds a
                        // freed node.
                        int index = Actions.indexOf(base, Helper.keyOf(link.key));
                        Node item = ((Node[])this.refs[5])[index];
                        ((Node[])this.refs[5])[index] = null;
                        Helper.free(item);
                    }
                }
                this.refs[10] = null;
                if(((Node)this.refs[4]) != null)
                {
                    Helper.free(((Node)this.refs[4]));
                    this.refs[4] = null;
                }
                this.refs[6] = null;
            }
            break;

            case 160:
            {
                this.refs[3] = null;
                this.refs[0] = null;
                this.refs[1] = null;
                this.refs[2] = null;
                this.refs[4] = null;
                if(((Node)this.refs[5]) != null)
                {
                    Helper.free(((Node)this.refs[5]));
                    this.refs[5] = null;
                }
            }
            break;

            case 171:
            {
                // Ten fixed slots. Each non-null refs[7] entry is released, and the matching
                // refs[15] slot is cleared with it.
                for(int i = 0; i < 10; i++)
                {
                    if(((Node[])this.refs[7])[i] != null)
                    {
                        ((Node[])this.refs[7])[i].releaseReferences();
                        ((Node[])this.refs[7])[i] = null;
                        ((Node[])this.refs[15])[i] = null;
                    }
                }
                if(((Node)this.refs[6]) != null)
                {
                    ((Node)this.refs[6]).releaseReferences();
                    this.refs[6] = null;
                    this.refs[6] = null;
                }
                this.refs[5] = null;
                for(int i = 0; i < ((Node[])this.refs[8]).length; i++)
                {
                    ((Node[])this.refs[8])[i] = null;
                }
                this.refs[9] = null;
                this.refs[11] = null;
                this.refs[12] = null;
                if(((Node)this.refs[10]) != null)
                {
                    Helper.free(((Node)this.refs[10]));
                    this.refs[10] = null;
                }
                this.refs[14] = null;
            }
            break;

            case 172:
            {
                Actions.disposeScreen(this);
            }
            break;

            case 174:
            {
                this.refs[0] = null;
                if(((Node)this.refs[2]) != null)
                {
                    Helper.free(((Node)this.refs[2]));
                    this.refs[2] = null;
                }
            }
            break;

            case 182:
            {
                boolean L = false;
                Node node = Actions.getGame();
                {
                    Node nodeA = ((Node)node.refs[7]);
                    if(nodeA != null)
                    {
                        // The HUD of this node is released only when the game's refs[7] is not the
                        // current HUD. A null refs[7] also counts as a mismatch.
                        if(nodeA == Actions.getHud(Actions.current()))
                        {
                            L = true;
                        }
                    }
                }
                if(!L)
                {
                    Actions.getHud(this).releaseReferences();
                }
            }
            break;

            case 186:
            {
                for(int i = 0; i < ((Cell[])this.refs[1]).length; i++)
                {
                    ((Cell[])this.refs[1])[i] = null;
                }
                if(((Node)this.refs[2]) != null)
                {
                    Helper.free(((Node)this.refs[2]));
                    this.refs[2] = null;
                }
                this.refs[0] = null;
            }
            break;

            case 189:
            {
                Helper.link(null, ((Node)this.refs[27]));
                for(int i = 0; i < 24; i++)
                {
                    if(((Node[])this.refs[17])[i] != null)
                    {
                        ((Node[])this.refs[17])[i].releaseReferences();
                        ((Node[])this.refs[17])[i] = null;
                    }
                }
                for(int i = 0; i < 7; i++)
                {
                    ((Cell[])this.refs[24])[i] = null;
                }
                for(int i = 0; i < 4; i++)
                {
                    int rowStart = 3 * i;
                    for(int j = 0; j < 3; j++)
                    {
                        int cell = rowStart + j;
                        ((Node[])this.refs[33])[cell] = null;
                        ((Node[])this.refs[20])[cell] = null;
                        int pairStart = 2 * cell;
                        for(int k = 0; k < 2; k++)
                        {
                            Node[] nodes = (Node[])this.refs[32];
                            int index = pairStart + k;
                            nodes[index] = null;
                            ((Node[])this.refs[17])[index] = null;
                        }
                    }
                    // Per-group pairs use 2*i, so indices run 0..7, independent of the per-cell
                    // slots. For example, i=3 clears refs[19], refs[29] and refs[18] at 6 and 7.
                    int pairStart = 2 * i;
                    for(int j = 0; j < 2; j++)
                    {
                        ((Node[])this.refs[19])[pairStart + j] = null;
                    }
                    int secondStart = 2 * i;
                    for(int j = 0; j < 2; j++)
                    {
                        Node[] nodes = (Node[])this.refs[29];
                        int index = secondStart + j;
                        nodes[index] = null;
                        ((Node[])this.refs[18])[index] = null;
                    }
                    ((Node[])this.refs[28])[i] = null;
                }
                this.refs[23] = null;
                this.refs[26] = null;
                this.refs[31] = null;
                this.refs[22] = null;
                this.refs[21] = null;
                this.refs[30] = null;
                this.refs[16] = null;
                Helper.free(((Node)this.refs[25]));
                this.refs[25] = null;
                Actions.disposeScreen(this);
            }
            break;

            // Any kind not listed above is detached and loses refs[3]. This is the same as case 1
            // without the unregister step.
            default:
            {
                Actions.detach(null, this);
                this.refs[3] = null;
            }
        }
    }

    // sets up the node's fields for the given kind
    public Node(int size, int kind)
    {
        // The constructor switches on the kind argument. releaseReferences switches on the kind2
        // field instead.
        switch(kind)
        {
            case 83:
            {
                // Slots are reserved first, so the assignments below can write into refs and
                // counters.
                Helper.allocate((short)83, 5, 0, 6, this);
                this.refs[4] = null;
                this.refs[4] = new short[14523];
                this.refs[2] = new int[454];
                this.refs[3] = new int[454];
                Path path = new Path(this, 0);
                this.refs[0] = path;
                // counters[1] through counters[4] start at -1, and counters[5] holds the value
                // derived from size.
                this.counters[1] = (0-1);
                this.counters[2] = (0-1);
                this.counters[3] = (0-1);
                this.counters[4] = (0-1);
                int length = Helper.derive(2162754, size);
                this.counters[5] = length;
            }
            break;

            case 135:
            {
                Helper.allocate((short)135, 1, 0, 2, this);
                this.refs[0] = null;
                // The byte array length equals size, which is also kept in counters[0]. A negative
                // size throws NegativeArraySizeException.
                this.counters[0] = size;
                this.refs[0] = new byte[size];
            }
            break;

            case 172:
            case 157:
            case 122:
            case 189:
            case 6:
            case 81:
            {
                // All six kinds allocate under code 172 and share one screen initialiser.
                Helper.allocate((short)172, 15, 8, 8, this);
                Actions.initScreen(size, this);
            }
            break;

            case 186:
            {
                Helper.allocate((short)186, 3, 0, 1, this);
                this.refs[1] = null;
                // size is kept in counters[0], but the Cell array is sized from the node's type,
                // not from size.
                this.counters[0] = size;
                Cell[] objectA = new Cell[Actions.sizeOf(Actions.typeOf(this))];
                this.refs[1] = objectA;
            }
            break;

            default:
            {
                // Kinds not listed above allocate under code 35 and are initialised by Helper.init
                // with the given size.
                Helper.allocate((short)35, 9, 7, 2, this);
                Helper.init(size, this);
            }
        }
    }
}
