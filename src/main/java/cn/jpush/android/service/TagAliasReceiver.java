/*
 * Delivers the outcome of a request, matched by a sequence number carried in the intent, to the
 * callback stored for that number. A static initializer fills an eleven-entry string table that
 * supplies the extra keys, the action name and the log texts. onReceive reads the sequence number
 * and error code, looks up the pending entry through d_2.a().a(seqNo), calls d_2.a().b(seqNo), and
 * then passes the entry's callback the code along with entry fields a and b. With a valid sequence
 * number, both branches end with d_2.a().b(context).
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.api.a_2;
import cn.jpush.android.d.e_2;

public class TagAliasReceiver extends BroadcastReceiver
{
   /**
    * Filled once by the static initializer. Index 10 is the log tag, 8 and 9 are the extra keys
    * for the sequence number and the error code, and 5 is the action that forces a fixed error
    * code.
    */
   private static final String[] STRINGS;

   static
   {
      // Decodes the XOR-obfuscated string table, one entry per stage
      String[] table = new String[11];
      // Each pass of the outer loop decodes the current encoded text in place and stores the
      // result at table[slot].
      String encoded = "";
      // Stage -1 marks the first string, which the default case stores at slot 0. Stages 0 through
      // 8 then fill slots 1 to 9, and stage 9 fills slot 10.
      int stage = -1;
      int slot = 0;
      nextString: while (true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos;
         int decodePending;
         // Strings of one character or fewer start with decodePending set, so a decode step runs
         // before the end test. Longer strings reach the end test first, at pos 0.
         if (length <= 1) {
            pos = 0;
            decodePending = 1;
         } else {
            pos = 0;
            decodePending = 0;
         }
         while (true) {
            if (decodePending != 0) {
               int keyIndex = pos;
               while (true) {
                  char ch = chars[pos];
                  int key;
                  // The key cycles with period five by character position: index 0 uses 60, 1 uses
                  // 54, 2 uses 47, 3 uses 113, 4 uses 12, and index 5 uses 60 again.
                  switch (keyIndex % 5) {
                     case 0:
                        key = 60;
                        break;
                     case 1:
                        key = 54;
                        break;
                     case 2:
                        key = 47;
                        break;
                     case 3:
                        key = 113;
                        break;
                     default:
                        key = 12;
                        break;
                  }
                  chars[pos] = (char) (ch ^ key);
                  keyIndex++;
                  // For a non-empty array this breaks after one character, so control returns to
                  // the end test before the next character is decoded.
                  if (length != 0) {
                     break;
                  }
                  pos = length;
               }
               pos = keyIndex;
               decodePending = 0;
               continue;
            }
            // Once pos reaches length, every character has been XORed exactly once, and the stage
            // decides which slot receives the string.
            if (length <= pos) {
               String decoded = new String(chars).intern();
               switch (stage) {
                  case 0:
                     table[slot] = decoded;
                     encoded = "";
                     stage = 1;
                     slot = 2;
                     continue nextString;
                  case 1:
                     table[slot] = decoded;
                     encoded = "";
                     stage = 2;
                     slot = 3;
                     continue nextString;
                  case 2:
                     table[slot] = decoded;
                     encoded = "";
                     stage = 3;
                     slot = 4;
                     continue nextString;
                  case 3:
                     table[slot] = decoded;
                     encoded = "";
                     stage = 4;
                     slot = 5;
                     continue nextString;
                  case 4:
                     table[slot] = decoded;
                     encoded = "";
                     stage = 5;
                     slot = 6;
                     continue nextString;
                  case 5:
                     table[slot] = decoded;
                     encoded = "";
                     stage = 6;
                     slot = 7;
                     continue nextString;
                  case 6:
                     table[slot] = decoded;
                     encoded = "";
                     stage = 7;
                     slot = 8;
                     continue nextString;
                  case 7:
                     table[slot] = decoded;
                     encoded = "";
                     stage = 8;
                     slot = 9;
                     continue nextString;
                  case 8:
                     table[slot] = decoded;
                     slot = 10;
                     encoded = "";
                     stage = 9;
                     continue nextString;
                  case 9:
                     table[slot] = decoded;
                     // Only the final stage assigns STRINGS, so the field is set once, after all
                     // eleven slots are filled.
                     STRINGS = table;
                     break nextString;
                  default:
                     table[slot] = decoded;
                     encoded = "";
                     stage = 0;
                     slot = 1;
                     continue nextString;
               }
            }
            decodePending = 1;
         }
      }
   }

   @Override
   public void onReceive(Context context, Intent intent)
   {
      // A null intent is reported with table entries 10 and 2 and is otherwise ignored.
      if (intent == null) {
        e_2.h(STRINGS[10], STRINGS[2]);
        return;
      }

      String TAG = STRINGS[10];
      // -1 serves as the sentinel for an absent sequence number, and the error code falls back to
      // 0 when its extra is missing.
      long seqNo = intent.getLongExtra(STRINGS[8], -1L);
      int errorCode = intent.getIntExtra(STRINGS[9], 0);
      // Without a sequence number no pending entry can be matched, so the method returns before
      // any d_2 call.
      if (seqNo == -1L) {
          e_2.g(TAG, STRINGS[0]);
          return;
      }

      e_2.a(TAG, STRINGS[7] + seqNo + STRINGS[4] + String.valueOf(d_2.a().b()));
      d_2 tagAliasManager;
      a_2 entry;
      TagAliasCallback cb;
      // When the action equals table entry 5, the error code read from the intent is replaced by
      // JPushInterface.a_2.b before the callback runs.
      if (STRINGS[5].equals(intent.getAction())) {
      	e_2.a(TAG, STRINGS[6] + seqNo);
          tagAliasManager = d_2.a();
          entry = tagAliasManager.a(seqNo);
          if (entry != null)
          {
            cb = entry.c;

            // This call runs before the callback and runs even when the callback is null.
            d_2.a().b(seqNo);
            if (cb != null)
            {
              errorCode = JPushInterface.a_2.b;
              cb.gotResult(errorCode, entry.a, entry.b);
            }
          }
          else
          {
            // An unknown sequence number is only reported, and no callback is invoked.
            e_2.g(TAG, STRINGS[3] + seqNo);
          }
      } else {
      	// Any other action passes the received error code through unchanged.
      	e_2.a(TAG, STRINGS[1] + errorCode + STRINGS[7] + seqNo);
          tagAliasManager = d_2.a();
          entry = tagAliasManager.a(seqNo);
          if (entry != null)
          {
            cb = entry.c;

            d_2.a().b(seqNo);
            if (cb != null)
            {
              cb.gotResult(errorCode, entry.a, entry.b);
            }
          }
          else
          {
            e_2.g(TAG, STRINGS[3] + seqNo);
          }
      }
      // Reached from both action branches, including when no entry matched, but not from the early
      // returns.
      d_2.a().b(context);
    }
}
