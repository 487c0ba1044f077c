/**
 * Plain record of level, count, payload, flag byte and timestamp.
 */
public class SlotData
{
	int level;
	int count;
	Object payload;
	byte flags;
	long timestamp = 0;
}
