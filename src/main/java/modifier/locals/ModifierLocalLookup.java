/*
 * Resolves a modifier-local value for an attached node by searching upward for the nearest
 * provider whose map contains the local. The search goes through each ancestor layout node's chain
 * from tail toward head and descends into delegates with a small stack. If no provider is found,
 * the local's default factory supplies the value.
 */
package modifier.locals;

import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.modifier.EmptyMap;
import androidx.compose.ui.modifier.ModifierLocal;
import androidx.compose.ui.modifier.ModifierLocalMap;
import androidx.compose.ui.modifier.ModifierLocalModifierNode;
import androidx.compose.ui.node.DelegatableNodeKt;
import androidx.compose.ui.node.DelegatingNode;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.NodeChain;
import androidx.compose.ui.node.NodeKind;

public abstract class ModifierLocalLookup {
   public static Object getModifierLocalValue(final ModifierLocalModifierNode node, final ModifierLocal local) {
      if (!node.getNode().isAttached()) {
         throw new IllegalArgumentException("ModifierLocal accessed from an unattached node".toString());
      }
      // Kind bit tested on every chain, node and delegate below; only nodes carrying it are
      // inspected.
      int localsMask = NodeKind.constructor_impl(32);
      if (!node.getNode().isAttached()) {
         throw new IllegalStateException("visitAncestors called on an unattached node".toString());
      }
      // Starting at the parent skips the node itself, so a node never reads a value it provides.
      Modifier.Node current = node.getNode().getParent$ui_release();
      LayoutNode layoutNode = DelegatableNodeKt.requireLayoutNode(node);

      // Walk up the ancestors, including delegated nodes, looking for the nearest provider of the local.
      while (layoutNode != null) {
         // The head's aggregate child kinds let a whole layout node be skipped when nothing in its
         // chain carries the bit.
         if ((layoutNode.getNodes$ui_release().getHead$ui_release().getAggregateChildKindSet$ui_release() & localsMask) != 0) {
            for (; current != null; current = current.getParent$ui_release()) {
               if ((current.getKindSet$ui_release() & localsMask) != 0) {
                  Modifier.Node candidate = current;
                  MutableVector stack = null;

                  while (candidate != null) {
                     if (candidate instanceof ModifierLocalModifierNode) {
                        ModifierLocalModifierNode provider = (ModifierLocalModifierNode)candidate;
                        if (provider.getProvidedValues().contains$ui_release(local)) {
                           return provider.getProvidedValues().get$ui_release(local);
                        }
                     } else if ((candidate.getKindSet$ui_release() & localsMask) != 0 && candidate instanceof DelegatingNode) {
                        // Counts the matching delegates. Exactly one becomes the next candidate at
                        // once; with two or more, all of them go on the stack. For example, with A
                        // and C matching and B not, A is first the candidate, then A and C are
                        // pushed and the count ends at 2.
                        int matchCount = 0;
                        Modifier.Node delegate = ((DelegatingNode)candidate).getDelegate$ui_release();

                        for (; delegate != null; delegate = delegate.getChild$ui_release()) {
                           if ((delegate.getKindSet$ui_release() & localsMask) != 0) {
                              ++matchCount;
                              if (matchCount == 1) {
                                 candidate = delegate;
                              } else {
                                 if (stack == null) {
                                    stack = new MutableVector<>(new Modifier.Node[16], 0);
                                 }

                                 if (candidate != null) {
                                    stack.add(candidate);
                                    candidate = null;
                                 }

                                 stack.add(delegate);
                              }
                           }
                        }

                        if (matchCount == 1) {
                           continue;
                        }
                     }

                     // Reached on zero matches, on a provider lacking the local, or after pushing;
                     // the next candidate comes off the stack, and the loop ends at null.
                     candidate = DelegatableNodeKt._access$pop(stack);
                  }
               }
            }
         }

         // The scan restarts at the tail of the parent's chain; above the root, current becomes
         // null and the walk ends.
         layoutNode = layoutNode.getParent$ui_release();
         if (layoutNode != null) {
            NodeChain chain = layoutNode.getNodes$ui_release();
            if (chain != null) {
               current = chain.getTail$ui_release();
               continue;
            }
         }
         current = null;
      }

      // Reached only when no ancestor provides the local; the factory is invoked on each such
      // miss.
      return local.getDefaultFactory$ui_release().invoke();
   }

   public static ModifierLocalMap getModifierLocalMap(final ModifierLocalModifierNode node) {
      // Every node reports the empty map, so this helper exposes no provided values.
      return EmptyMap.INSTANCE;
   }
}
