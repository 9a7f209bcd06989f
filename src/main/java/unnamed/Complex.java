/*
 * Immutable complex number. Its arithmetic returns new instances and leaves both operands
 * unchanged, equality compares components exactly, and toString also prints the modulus.
 */
package unnamed;

import java.util.Objects;

public final class Complex {
   public final double real;
   public final double imaginary;

   public Complex(double real, double imaginary) {
      this.real = real;
      this.imaginary = imaginary;
   }

   public final Complex add(Complex other) {
      return new Complex(this.real + other.real, this.imaginary + other.imaginary);
   }

   public final Complex subtract(Complex other) {
      return new Complex(this.real - other.real, this.imaginary - other.imaginary);
   }

   /**
    * (a+bi)(c+di) = (ac - bd) + (ad + bc)i; for example, (1+2i)(3+4i) gives -5+10i.
    */
   public final Complex multiply(Complex other) {
      double real = this.real;
      double otherReal = other.real;
      double imaginary = this.imaginary;
      double otherImaginary = other.imaginary;
      return new Complex(real * otherReal - imaginary * otherImaginary, real * otherImaginary + imaginary * otherReal);
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == null) {
         return false;
      } else if (Complex.class != obj.getClass()) {
         return false;
      } else {
         Complex other = (Complex)obj;
         return this.real == other.real && this.imaginary == other.imaginary;
      }
   }

   @Override
   public int hashCode() {
      Double[] parts = new Double[]{this.real, this.imaginary};
      return Objects.hash(parts);
   }

   @Override
   public String toString() {
      String format = "hypot: %s, complex: %s+%si";
      // Math.hypot gives the modulus; 3+4i prints "hypot: 5.0, complex: 3.0+4.0i".
      Object[] args = new Object[]{Math.hypot(this.real, this.imaginary), this.real, this.imaginary};
      return String.format(format, args);
   }
}
