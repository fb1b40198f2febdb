// Stand-in for Realm's base class of stored objects: a stored class extends it.
package io.realm;

public abstract class RealmObject {
}
