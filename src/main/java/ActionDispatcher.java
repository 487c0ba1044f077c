/**
 * Turns a (group, kind, key) triple into at most one queued command on CommandBuffer. The
 * arguments l, i1 and k1 pass through unchanged, and the two middle arguments come either from a
 * label or from the key alone. Control runs through one static dispatch: a gate on
 * CommandBuffer.enabled, a split on kind, then a switch on group and a nested switch on key that
 * picks a fixed command code. Labelled entries go to addNamed with values that FontMetrics
 * computes from Names.labels and j1. Coded entries go to addCoded with values from Codes. A triple
 * that matches no case queues nothing and returns normally.
 */
public final class ActionDispatcher implements DispatchHandler {
  // kind is 0 for labelled entries and 1 for coded entries; key is a key within the group.
  static void dispatch(int group, int kind, int key, int l, int i1, int j1, int k1) {
    // Any nonzero value of CommandBuffer.enabled lets the call through. At zero the method returns
    // before any case runs, so FontMetrics, Names and Codes are never reached.
    if (CommandBuffer.enabled == 0) return;
    // In every labelled case below, the index into Names.labels is the same number as the case
    // key, so each key used here must also be a valid index into that array. Keys that match no
    // case never index the array, so an unknown key cannot throw from this branch.
    if (kind == 0) {
      // Java matches case labels by value, so groups listed out of numeric order (35 before 25, 18
      // near the end) still match correctly, and a new group can go anywhere. Using a group number
      // twice in one switch fails to compile. Groups 1, 8 to 12, 21, 24, 26 to 32, 36 to 43 and 45
      // have no case here, so a labelled request for them queues nothing.
      switch (group) {
      case 0:
        switch (key) {
        case 0:
          // Worked entry: group 0, kind 0, key 0 queues code 0x02 with the value derived from
          // Names.labels[0] and j1.
          CommandBuffer.addNamed(0x02, l, i1, FontMetrics.labelValue(Names.labels[0], j1), FontMetrics.baseValue(j1), k1);
          // This break keeps one call to one command. Without it, key 0 would fall into case 3 and
          // also queue 0x03 with the value derived from Names.labels[3].
          break;

        case 3:
          CommandBuffer.addNamed(0x03, l, i1, FontMetrics.labelValue(Names.labels[3], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 4:
          CommandBuffer.addNamed(0x04, l, i1, FontMetrics.labelValue(Names.labels[4], j1), FontMetrics.baseValue(j1), k1);
          break;

        // Codes here follow the listing, not the key. Key 2 gets 0x05 and key 1 gets 0x06, so a
        // code cannot be computed from the key.
        case 2:
          CommandBuffer.addNamed(0x05, l, i1, FontMetrics.labelValue(Names.labels[2], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 1:
          CommandBuffer.addNamed(0x06, l, i1, FontMetrics.labelValue(Names.labels[1], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        // Without this outer break, group 0 would fall into group 2's key switch. For example,
        // group 0 with key 10 matches nothing above, then reaches case 10 below and queues 0x0c.
        // Every group ends with such a break for the same reason.
        break;

      // Groups 2, 6, 7, 18, 19, 20, 22, 23, 33, 34 and 35 take only keys 10 and 11. Each uses the
      // same two labels but its own pair of consecutive codes, such as 0x0c and 0x0d here or 0x1f
      // and 0x20 in group 6. In every one of these groups except group 2, the coded branch has key
      // 462 with the next code up, for example 0x21 in group 6. Group 2 has no coded entry at all.
      case 2:
        switch (key) {
        case 10:
          CommandBuffer.addNamed(0x0c, l, i1, FontMetrics.labelValue(Names.labels[10], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 11:
          CommandBuffer.addNamed(0x0d, l, i1, FontMetrics.labelValue(Names.labels[11], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      // Groups 3 and 5 share keys 27, 28 and 29 but end differently: group 3 ends with key 30 and
      // group 5 with key 31. Their codes run 0x0f to 0x12 and 0x19 to 0x1c. Each group's single
      // coded key is 52, which takes the code right after the run: 0x13 and 0x1d.
      case 3:
        switch (key) {
        case 27:
          CommandBuffer.addNamed(0x0f, l, i1, FontMetrics.labelValue(Names.labels[27], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 28:
          CommandBuffer.addNamed(0x10, l, i1, FontMetrics.labelValue(Names.labels[28], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 29:
          CommandBuffer.addNamed(0x11, l, i1, FontMetrics.labelValue(Names.labels[29], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 30:
          CommandBuffer.addNamed(0x12, l, i1, FontMetrics.labelValue(Names.labels[30], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      // Only keys 32 and 33 are labelled in this group. Key 462 in the coded branch takes the next
      // code, 0x17.
      case 4:
        switch (key) {
        case 32:
          CommandBuffer.addNamed(0x15, l, i1, FontMetrics.labelValue(Names.labels[32], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 33:
          CommandBuffer.addNamed(0x16, l, i1, FontMetrics.labelValue(Names.labels[33], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      case 5:
        switch (key) {
        case 27:
          CommandBuffer.addNamed(0x19, l, i1, FontMetrics.labelValue(Names.labels[27], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 28:
          CommandBuffer.addNamed(0x1a, l, i1, FontMetrics.labelValue(Names.labels[28], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 29:
          CommandBuffer.addNamed(0x1b, l, i1, FontMetrics.labelValue(Names.labels[29], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 31:
          CommandBuffer.addNamed(0x1c, l, i1, FontMetrics.labelValue(Names.labels[31], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      case 6:
        switch (key) {
        case 10:
          CommandBuffer.addNamed(0x1f, l, i1, FontMetrics.labelValue(Names.labels[10], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 11:
          CommandBuffer.addNamed(0x20, l, i1, FontMetrics.labelValue(Names.labels[11], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      case 7:
        switch (key) {
        case 10:
          CommandBuffer.addNamed(0x23, l, i1, FontMetrics.labelValue(Names.labels[10], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 11:
          CommandBuffer.addNamed(0x24, l, i1, FontMetrics.labelValue(Names.labels[11], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      // Group 13's codes follow neither key order nor listing order. Keys 53 and 54 take 0x44 and
      // 0x45, then 44, 45 and 47 take 0x46 to 0x48, and 46 and 48 take 0x49 and 0x4a. Each key has
      // to be looked up case by case. Coded keys 463 and 605 bracket this run at 0x43 and 0x4b.
      case 13:
        switch (key) {
        case 47:
          CommandBuffer.addNamed(0x48, l, i1, FontMetrics.labelValue(Names.labels[47], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 53:
          CommandBuffer.addNamed(0x44, l, i1, FontMetrics.labelValue(Names.labels[53], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 54:
          CommandBuffer.addNamed(0x45, l, i1, FontMetrics.labelValue(Names.labels[54], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 44:
          CommandBuffer.addNamed(0x46, l, i1, FontMetrics.labelValue(Names.labels[44], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 45:
          CommandBuffer.addNamed(0x47, l, i1, FontMetrics.labelValue(Names.labels[45], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 46:
          CommandBuffer.addNamed(0x49, l, i1, FontMetrics.labelValue(Names.labels[46], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 48:
          CommandBuffer.addNamed(0x4a, l, i1, FontMetrics.labelValue(Names.labels[48], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      // Group 14 repeats group 0's keys in the same code order: 0, 3, 4, 2 and 1 map to 0x4f to
      // 0x53 here, as they map to 0x02 to 0x06 in group 0. For a given j1 the derived values equal
      // group 0's, and only the code differs.
      case 14:
        switch (key) {
        case 0:
          CommandBuffer.addNamed(0x4f, l, i1, FontMetrics.labelValue(Names.labels[0], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 3:
          CommandBuffer.addNamed(0x50, l, i1, FontMetrics.labelValue(Names.labels[3], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 4:
          CommandBuffer.addNamed(0x51, l, i1, FontMetrics.labelValue(Names.labels[4], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 2:
          CommandBuffer.addNamed(0x52, l, i1, FontMetrics.labelValue(Names.labels[2], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 1:
          CommandBuffer.addNamed(0x53, l, i1, FontMetrics.labelValue(Names.labels[1], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      // Keys 57 to 60 map in order onto 0x58 to 0x5b. Together with coded keys 463 (0x57), 605
      // (0x5c) and 462 (0x5d), group 15 covers one unbroken run of codes.
      case 15:
        switch (key) {
        case 57:
          CommandBuffer.addNamed(0x58, l, i1, FontMetrics.labelValue(Names.labels[57], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 58:
          CommandBuffer.addNamed(0x59, l, i1, FontMetrics.labelValue(Names.labels[58], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 59:
          CommandBuffer.addNamed(0x5a, l, i1, FontMetrics.labelValue(Names.labels[59], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 60:
          CommandBuffer.addNamed(0x5b, l, i1, FontMetrics.labelValue(Names.labels[60], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      // Groups 16 and 17 share keys 75, 26, 54, 53, 48 and 30, in that code order. Here they take
      // 0x60 to 0x65; in group 17 they take 0x6a and 0x6d to 0x71, because group 17 inserts keys
      // 61 and 62 after key 75. Key 30 is listed first but takes the last code in both groups.
      case 16:
        switch (key) {
        case 30:
          CommandBuffer.addNamed(0x65, l, i1, FontMetrics.labelValue(Names.labels[30], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 75:
          CommandBuffer.addNamed(0x60, l, i1, FontMetrics.labelValue(Names.labels[75], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 26:
          CommandBuffer.addNamed(0x61, l, i1, FontMetrics.labelValue(Names.labels[26], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 54:
          CommandBuffer.addNamed(0x62, l, i1, FontMetrics.labelValue(Names.labels[54], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 53:
          CommandBuffer.addNamed(0x63, l, i1, FontMetrics.labelValue(Names.labels[53], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 48:
          CommandBuffer.addNamed(0x64, l, i1, FontMetrics.labelValue(Names.labels[48], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      // Keys 61, 62 and 26 appear again in group 44, in the same relative code order there (0xc8
      // to 0xca).
      case 17:
        switch (key) {
        case 30:
          CommandBuffer.addNamed(0x71, l, i1, FontMetrics.labelValue(Names.labels[30], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 75:
          CommandBuffer.addNamed(0x6a, l, i1, FontMetrics.labelValue(Names.labels[75], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 26:
          CommandBuffer.addNamed(0x6d, l, i1, FontMetrics.labelValue(Names.labels[26], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 54:
          CommandBuffer.addNamed(0x6e, l, i1, FontMetrics.labelValue(Names.labels[54], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 53:
          CommandBuffer.addNamed(0x6f, l, i1, FontMetrics.labelValue(Names.labels[53], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 48:
          CommandBuffer.addNamed(0x70, l, i1, FontMetrics.labelValue(Names.labels[48], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 62:
          CommandBuffer.addNamed(0x6c, l, i1, FontMetrics.labelValue(Names.labels[62], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 61:
          CommandBuffer.addNamed(0x6b, l, i1, FontMetrics.labelValue(Names.labels[61], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      case 19:
        switch (key) {
        case 10:
          CommandBuffer.addNamed(0x79, l, i1, FontMetrics.labelValue(Names.labels[10], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 11:
          CommandBuffer.addNamed(0x7a, l, i1, FontMetrics.labelValue(Names.labels[11], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      case 20:
        switch (key) {
        case 10:
          CommandBuffer.addNamed(0x7d, l, i1, FontMetrics.labelValue(Names.labels[10], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 11:
          CommandBuffer.addNamed(0x7e, l, i1, FontMetrics.labelValue(Names.labels[11], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      case 23:
        switch (key) {
        case 10:
          CommandBuffer.addNamed(0x87, l, i1, FontMetrics.labelValue(Names.labels[10], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 11:
          CommandBuffer.addNamed(0x88, l, i1, FontMetrics.labelValue(Names.labels[11], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      // Group 22 is listed after group 23. Case order has no effect on matching, and each group's
      // codes stay in its own pair, 0x83 and 0x84.
      case 22:
        switch (key) {
        case 10:
          CommandBuffer.addNamed(0x83, l, i1, FontMetrics.labelValue(Names.labels[10], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 11:
          CommandBuffer.addNamed(0x84, l, i1, FontMetrics.labelValue(Names.labels[11], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      case 35:
        switch (key) {
        case 10:
          CommandBuffer.addNamed(0xb3, l, i1, FontMetrics.labelValue(Names.labels[10], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 11:
          CommandBuffer.addNamed(0xb4, l, i1, FontMetrics.labelValue(Names.labels[11], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      // Keys 118 to 121 map in order to 0x8e to 0x91. These are the highest label indexes used, so
      // Names.labels needs at least 122 entries for these cases to run without an
      // ArrayIndexOutOfBoundsException.
      case 25:
        switch (key) {
        case 118:
          CommandBuffer.addNamed(0x8e, l, i1, FontMetrics.labelValue(Names.labels[118], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 119:
          CommandBuffer.addNamed(0x8f, l, i1, FontMetrics.labelValue(Names.labels[119], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 120:
          CommandBuffer.addNamed(0x90, l, i1, FontMetrics.labelValue(Names.labels[120], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 121:
          CommandBuffer.addNamed(0x91, l, i1, FontMetrics.labelValue(Names.labels[121], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      case 34:
        switch (key) {
        case 10:
          CommandBuffer.addNamed(0xaf, l, i1, FontMetrics.labelValue(Names.labels[10], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 11:
          CommandBuffer.addNamed(0xb0, l, i1, FontMetrics.labelValue(Names.labels[11], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      case 33:
        switch (key) {
        case 10:
          CommandBuffer.addNamed(0xab, l, i1, FontMetrics.labelValue(Names.labels[10], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 11:
          CommandBuffer.addNamed(0xac, l, i1, FontMetrics.labelValue(Names.labels[11], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      case 18:
        switch (key) {
        case 10:
          CommandBuffer.addNamed(0x75, l, i1, FontMetrics.labelValue(Names.labels[10], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 11:
          CommandBuffer.addNamed(0x76, l, i1, FontMetrics.labelValue(Names.labels[11], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;

      // Group 44 is the highest group in the labelled branch and has only these three keys. Its
      // coded keys 463 and 605 bracket them at 0xc7 and 0xcb.
      case 44:
        switch (key) {
        case 61:
          CommandBuffer.addNamed(0xc8, l, i1, FontMetrics.labelValue(Names.labels[61], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 62:
          CommandBuffer.addNamed(0xc9, l, i1, FontMetrics.labelValue(Names.labels[62], j1), FontMetrics.baseValue(j1), k1);
          break;

        case 26:
          CommandBuffer.addNamed(0xca, l, i1, FontMetrics.labelValue(Names.labels[26], j1), FontMetrics.baseValue(j1), k1);
          break;
        }
        break;
      }
    } else if (kind == 1) {
      // In the coded branch, Codes.firstValue and Codes.secondValue both receive the same literal
      // as the case key. The entry values therefore depend only on the key, and j1 does not change them.
      // Any kind other than 0 or 1 falls past both branches and queues nothing.
      switch (group) {
      // Where a group has both labelled entries and key 463, key 463 takes the code just below the
      // group's labelled run and key 605 the code just above it. Group 0 shows this: 0x01, then
      // labelled 0x02 to 0x06, then 0x07. The same holds for groups 13 to 17, 25 and 44.
      case 0:
        switch (key) {
        case 463:
          CommandBuffer.addCoded(0x01, l, i1, Codes.firstValue(463), Codes.secondValue(463), k1);
          break;

        case 605:
          CommandBuffer.addCoded(0x07, l, i1, Codes.firstValue(605), Codes.secondValue(605), k1);
          break;
        }
        break;

      // Group 1 has no labelled entries, so this is the only command group 1 can queue.
      case 1:
        switch (key) {
        // Key 362 also appears in group 36, where it maps to 0xb7. The pair (group, key) is what selects
        // the code.
        case 362:
          CommandBuffer.addCoded(0x0a, l, i1, Codes.firstValue(362), Codes.secondValue(362), k1);
          break;
        }
        break;

      // The accepted coded keys differ from group to group, so a key that works in one group is
      // silently ignored in another. Key 52 works only in groups 3 and 5; in group 4, for example,
      // it queues nothing.
      case 3:
        switch (key) {
        case 52:
          CommandBuffer.addCoded(0x13, l, i1, Codes.firstValue(52), Codes.secondValue(52), k1);
          break;
        }
        break;

      case 4:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x17, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 5:
        switch (key) {
        case 52:
          CommandBuffer.addCoded(0x1d, l, i1, Codes.firstValue(52), Codes.secondValue(52), k1);
          break;
        }
        break;

      case 6:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x21, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 7:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x25, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      // Groups 8 and 9 exist only in the coded branch and take five keys each. Their codes follow
      // the key order 463, 254, 255, 605, 462, not the listing order. Group 8 queues 0x2c to 0x30
      // for those keys and group 9 queues 0x37 to 0x3b.
      case 8:
        switch (key) {
        case 463:
          CommandBuffer.addCoded(0x2c, l, i1, Codes.firstValue(463), Codes.secondValue(463), k1);
          break;

        case 605:
          CommandBuffer.addCoded(0x2f, l, i1, Codes.firstValue(605), Codes.secondValue(605), k1);
          break;

        case 255:
          CommandBuffer.addCoded(0x2e, l, i1, Codes.firstValue(255), Codes.secondValue(255), k1);
          break;

        case 254:
          CommandBuffer.addCoded(0x2d, l, i1, Codes.firstValue(254), Codes.secondValue(254), k1);
          break;

        case 462:
          CommandBuffer.addCoded(0x30, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 9:
        switch (key) {
        case 463:
          CommandBuffer.addCoded(0x37, l, i1, Codes.firstValue(463), Codes.secondValue(463), k1);
          break;

        case 605:
          CommandBuffer.addCoded(0x3a, l, i1, Codes.firstValue(605), Codes.secondValue(605), k1);
          break;

        case 255:
          CommandBuffer.addCoded(0x39, l, i1, Codes.firstValue(255), Codes.secondValue(255), k1);
          break;

        case 254:
          CommandBuffer.addCoded(0x38, l, i1, Codes.firstValue(254), Codes.secondValue(254), k1);
          break;

        case 462:
          CommandBuffer.addCoded(0x3b, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      // Groups 10, 11 and 12 take key 462 only, with codes two apart (0x3d, 0x3f, 0x41). The same
      // single-key shape repeats for groups 18 to 24, 30, 31 and 33 to 43. Group 36 is the
      // exception: it takes key 362 instead.
      case 10:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x3d, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 11:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x3f, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 12:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x41, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      // In groups 13 to 17 and 25, key 462 takes the code right after key 605's, here 0x4b and
      // then 0x4c.
      case 13:
        switch (key) {
        case 463:
          CommandBuffer.addCoded(0x43, l, i1, Codes.firstValue(463), Codes.secondValue(463), k1);
          break;

        case 605:
          CommandBuffer.addCoded(0x4b, l, i1, Codes.firstValue(605), Codes.secondValue(605), k1);
          break;

        case 462:
          CommandBuffer.addCoded(0x4c, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 14:
        switch (key) {
        case 463:
          CommandBuffer.addCoded(0x4e, l, i1, Codes.firstValue(463), Codes.secondValue(463), k1);
          break;

        case 605:
          CommandBuffer.addCoded(0x54, l, i1, Codes.firstValue(605), Codes.secondValue(605), k1);
          break;

        case 462:
          CommandBuffer.addCoded(0x55, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 15:
        switch (key) {
        case 463:
          CommandBuffer.addCoded(0x57, l, i1, Codes.firstValue(463), Codes.secondValue(463), k1);
          break;

        case 605:
          CommandBuffer.addCoded(0x5c, l, i1, Codes.firstValue(605), Codes.secondValue(605), k1);
          break;

        case 462:
          CommandBuffer.addCoded(0x5d, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 16:
        switch (key) {
        case 463:
          CommandBuffer.addCoded(0x5f, l, i1, Codes.firstValue(463), Codes.secondValue(463), k1);
          break;

        case 605:
          CommandBuffer.addCoded(0x66, l, i1, Codes.firstValue(605), Codes.secondValue(605), k1);
          break;

        case 462:
          CommandBuffer.addCoded(0x67, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 17:
        switch (key) {
        case 463:
          CommandBuffer.addCoded(0x69, l, i1, Codes.firstValue(463), Codes.secondValue(463), k1);
          break;

        case 605:
          CommandBuffer.addCoded(0x72, l, i1, Codes.firstValue(605), Codes.secondValue(605), k1);
          break;

        case 462:
          CommandBuffer.addCoded(0x73, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 18:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x77, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 19:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x7b, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 20:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x7f, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      // Groups 21 and 24 have no labelled entries, so 0x81 and 0x8b are the only codes they can
      // queue.
      case 21:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x81, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 22:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x85, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 23:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x89, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 24:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0x8b, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 25:
        switch (key) {
        case 463:
          CommandBuffer.addCoded(0x8d, l, i1, Codes.firstValue(463), Codes.secondValue(463), k1);
          break;

        case 605:
          CommandBuffer.addCoded(0x92, l, i1, Codes.firstValue(605), Codes.secondValue(605), k1);
          break;

        case 462:
          CommandBuffer.addCoded(0x93, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      // Groups 26 to 29 have no labelled entries. They share keys 254, 255 and 462, which map to
      // three consecutive codes in that order. Each group starts four codes above the previous
      // one: 0x95, 0x99, 0x9d, 0xa1. Unlike groups 8 and 9, these groups do not accept keys 463 or
      // 605.
      case 26:
        switch (key) {
        case 254:
          CommandBuffer.addCoded(0x95, l, i1, Codes.firstValue(254), Codes.secondValue(254), k1);
          break;

        case 255:
          CommandBuffer.addCoded(0x96, l, i1, Codes.firstValue(255), Codes.secondValue(255), k1);
          break;

        case 462:
          CommandBuffer.addCoded(0x97, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 27:
        switch (key) {
        case 254:
          CommandBuffer.addCoded(0x99, l, i1, Codes.firstValue(254), Codes.secondValue(254), k1);
          break;

        case 255:
          CommandBuffer.addCoded(0x9a, l, i1, Codes.firstValue(255), Codes.secondValue(255), k1);
          break;

        case 462:
          CommandBuffer.addCoded(0x9b, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 28:
        switch (key) {
        case 254:
          CommandBuffer.addCoded(0x9d, l, i1, Codes.firstValue(254), Codes.secondValue(254), k1);
          break;

        case 255:
          CommandBuffer.addCoded(0x9e, l, i1, Codes.firstValue(255), Codes.secondValue(255), k1);
          break;

        case 462:
          CommandBuffer.addCoded(0x9f, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 29:
        switch (key) {
        case 254:
          CommandBuffer.addCoded(0xa1, l, i1, Codes.firstValue(254), Codes.secondValue(254), k1);
          break;

        case 255:
          CommandBuffer.addCoded(0xa2, l, i1, Codes.firstValue(255), Codes.secondValue(255), k1);
          break;

        case 462:
          CommandBuffer.addCoded(0xa3, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      // Groups 30, 31 and 37 to 43 take only key 462 and have no labelled entries. Their single
      // code is the only command each can queue. Within each run the codes rise by two, from 0xa5
      // to 0xa7 and from 0xb9 to 0xc5.
      case 30:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0xa5, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 31:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0xa7, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      // No group 32 case exists in either branch, so group 32 queues nothing.
      case 33:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0xad, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 34:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0xb1, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 35:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0xb5, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      // Group 36 accepts key 362 and not 462, so a request with key 462 for group 36 queues
      // nothing.
      case 36:
        switch (key) {
        case 362:
          CommandBuffer.addCoded(0xb7, l, i1, Codes.firstValue(362), Codes.secondValue(362), k1);
          break;
        }
        break;

      case 37:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0xb9, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 38:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0xbb, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 39:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0xbd, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 40:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0xbf, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 41:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0xc1, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 42:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0xc3, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      case 43:
        switch (key) {
        case 462:
          CommandBuffer.addCoded(0xc5, l, i1, Codes.firstValue(462), Codes.secondValue(462), k1);
          break;
        }
        break;

      // Groups 0 and 44 are the only groups that take keys 463 and 605 without also taking 462.
      case 44:
        switch (key) {
        case 463:
          CommandBuffer.addCoded(0xc7, l, i1, Codes.firstValue(463), Codes.secondValue(463), k1);
          break;

        case 605:
          CommandBuffer.addCoded(0xcb, l, i1, Codes.firstValue(605), Codes.secondValue(605), k1);
          break;
        }
        break;

      // Group 45 is the highest group in either branch and takes only key 395, mapped to 0xd0. Any
      // higher or negative group number matches no case and queues nothing.
      case 45:
        switch (key) {
        case 395:
          CommandBuffer.addCoded(0xd0, l, i1, Codes.firstValue(395), Codes.secondValue(395), k1);
          break;
        }
        break;
      }
    }
  }
}
