package ads;

import com.junk.clean.booster.qlb.R;

/** Running apps whose memory can be freed. */
public class MemoryCategory extends TrashCategory {
    public MemoryCategory() {
        super(R.string.trash_memory, TrashType.APP_MEM);
    }
}
