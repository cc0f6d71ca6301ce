package torlavo.exception.analysis;

import torlavo.exception.AbstractTorlavoException;
import torlavo.util.ClassInheritanceProcess;

import soot.RefType;
import soot.SootClass;
import soot.Type;

/**
 * 类型转换异常
 * 
 * 若某个方向中某对象的原型类型不是其转型的目标
 * 则在安卓上会抛出ClassCastException异常
 * 例如 A类 extends B类
 * 方法一中有这样一个语句
 * B b = new B();
 * 之后b在方法1和中一直没变过类型, 则在方法二中出现如下语句
 * A a = (A)b;
 * 将b父类对象b强制装换成A类对象a. 在安卓上会抛出ClassCastException异常.
 */
public class TorlavoClassCastException extends AbstractTorlavoException {

	public TorlavoClassCastException(String message) {
		super(message);
	}
	
	/**
	 * 若此次类型转换正确，即原类型是转换类型的子类，则返回true；否则返回false
	 * @param originalType 强制类型转换的原类型
	 * @param targetType 强制转换的类型
	 * @return 此次类型转换动作正确返回true，错误返回false
	 */
	public static boolean isValidClassCast(Type originalType , Type targetType){
		//如果为普通引用类型，需要查看二者之间是否为父子关系
		if(originalType instanceof RefType){
			//普通类的对象不可能转换为数组类型
			if(!(targetType instanceof RefType)){
				// Any target that is not a RefType, such as an array type, is reported as an
				// invalid cast.
				return false;
			}
			SootClass originalClass = ((RefType) originalType).getSootClass();
			SootClass targetClass = ((RefType) targetType).getSootClass();
			
			//若originalClass或targetClass为phantom类，则类型转换合法性未知，不用考虑phantom类
			if(originalClass.isPhantom() || targetClass.isPhantom()){
				// With a phantom class the hierarchy is unknown, so the cast is accepted rather
				// than reported.
				return true;
			}else{
				// The cast is valid for identical types or when originalClass inherits from the
				// target's class name under MatchType.equal.
				if(originalType.equals(targetType) || 
						ClassInheritanceProcess.isInheritedFromGivenClass(originalClass, targetClass.getName(),
								ClassInheritanceProcess.MatchType.equal)){
					return true;
				}else{
					return false;
				}
			}
		}else{
			//暂不考虑基本类型与包装类型之间的转换
			return true;
		}
	}

}
