/*
 * A candidate move for one entity, stored as a path of board points that begins at the entity's
 * start square. It also holds the entities the move captures, a status and an optional promotion
 * point. Each capture appends the captured piece's square and then the landing square, so one jump
 * adds two points. Equality and hash use the path alone, so two moves over the same squares are
 * equal whatever their captures or status.
 */
package chess.dama.checkers.direction;

import android.graphics.Point;

import chess.dama.checkers.entities.Entity;

import java.util.ArrayList;
import java.util.List;

public class Move {

	private MoveType status = MoveType.UNKNOWN;
	private List<Point> path;
	private List<Entity> captured;
	private Entity entity;
	private Point promotionPoint;
	
	public Move(Entity entity) {
		// reset must run before addPoint because it creates the path and capture lists.
		reset();
		this.entity = entity;
		addPoint(entity.getBoardPosition());
	}

	/**
	 * Copies the path and capture lists but shares the same entity. The status falls back to
	 * UNKNOWN from the field initializer, and the promotion point is not copied.
	 */
	public Move(Move move) {
		path = new ArrayList<>(move.getPath());
		captured = new ArrayList<>(move.getCaptured());
		entity = move.getEntity();
	}

	public boolean isCorrect() {
		return status == MoveType.CORRECT;
	}

	public void reset() {
		path = new ArrayList<>(7);
		captured = new ArrayList<>(4);
	}

	public Point getStart() {
		return path.get(0);
	}

	public Point getEnd() {
		return path.get(path.size() - 1);
	}

	/**
	 * With a capture, for example from (2,2) over (3,3) to (4,4), the path gains (3,3) and then
	 * (4,4). With null, only the landing point is added.
	 */
	public void addJump(Point p, Entity captured) {
		if(captured != null) {
			addPoint(captured.getBoardPosition());
			this.captured.add(captured);
		}
		addPoint(p);
	}

	public void addPoint(Point point) {
		path.add(point);
	}

	public boolean startsAt(Point position) {
		return !path.isEmpty() && getStart().equals(position);
	}

	public boolean endsAt(Point position) {
		return !path.isEmpty() && getEnd().equals(position);
	}

	public boolean hasCaptures() {
		return captured.size() > 0;
	}

	public boolean containsPoint(Point point) {
		for(Point p : path) {
			if(p.equals(point)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compares by value, so a point equal to the start or end is never reported, even if it also
	 * appears mid-path.
	 */
	public boolean containsIntermediate(Point point) {
		for(Point p : path) {
			if(!p.equals(getStart()) && !p.equals(getEnd())) {
				if(p.equals(point)) {
					return true;
				}
			}
		}
		return false;
	}

	public int getCaptureCount() {
		return captured.size();
	}

	/**
	 * True when start and end match and either other is a plain two-point path or all of other's
	 * points appear in this path.
	 */
	public boolean sharesPrefixWith(Move other) {
		return getStart().equals(other.getStart()) &&
			getEnd().equals(other.getEnd()) &&
			(other.getPath().size() == 2 || isSubsetOf(other));
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;

		Move other = (Move) o;

		return !(path != null ? !path.equals(other.path) : other.path != null);

	}

	@Override
	public int hashCode() {
		return path != null ? path.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "CMove{" +
			"mType=" + status +
			", mEntity=" + entity +
			", mJumps=" + path +
			", mCaptured=" + captured +
			'}';
	}

	/**
	 * True when other's path is no longer than this one and each of its points occurs somewhere in
	 * this path, in any order. Two empty paths give true.
	 */
	public boolean isSubsetOf(Move other) {
		List<Point> target = other.getPath();
		if(!target.isEmpty() || !path.isEmpty()) {
			if(target.size() > path.size()) {
				return false;
			}
			final int count = target.size();
			for (int i = 0; i < count; i++) {
				if (!path.contains(target.get(i))) {
					return false;
				}
			}
		}
		return true;
	}

	public void markCaptured() {
		for(Entity e : captured) {
			e.setEnabled(true);
		}
	}

	public void addCaptured(Entity entity) {
		if(!captured.contains(entity)) {
			captured.add(entity);
		}
	}

	public void setStatus(MoveType status) {
		this.status = status;
	}

	public List<Point> getPath() {
		return path;
	}

	public List<Entity> getCaptured() {
		return captured;
	}
	
	public boolean isLoop() {
		// A path of fewer than two points is never a loop, even though its start equals its end.
		return path.size() < 2 ? false : getStart().equals(getEnd());
	}
	
	/**
	 * Sums each captured entity's capture range; countWeight in MoveGenerator builds its score
	 * from this sum.
	 */
	public int getCaptureWeight() {
		int weight = 0;
		for(Entity e : captured) {
			weight += e.getCaptureRange();
		}
		return weight;
	}

	public Entity getEntity() {
		return entity;
	}

	public void setPromotionPoint(Point promotionPoint) {
		this.promotionPoint = promotionPoint;
	}
	
	public boolean hasPromotion() {
		return promotionPoint != null;
	}

	public MoveType getStatus() {
		return status;
	}

	public Point getPromotionPoint() {
		return promotionPoint;
	}
}
